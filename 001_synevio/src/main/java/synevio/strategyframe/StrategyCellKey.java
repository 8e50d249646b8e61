package synevio.strategyframe;

import synevio.guiBuilder.ParamEditor;

import java.util.Objects;

import javax.swing.JComponent;

/**
 * The cached parameter editor of one column of one strategy model; equal keys have the same model and column name.
 */
class StrategyCellKey {
	SpanColumn model;
	String name;
	ParamEditor builder;
	JComponent component;

	StrategyCellKey(SpanColumn model, String name) {
		this.model = model;
		this.name = name;
	}

	StrategyCellKey(SpanColumn model, String name, ParamEditor builder) {
		this(model, name);
		this.builder = builder;
		this.component = builder.getComponent();
	}

	// Reuses this key for a lookup.
	StrategyCellKey update(SpanColumn model, String name) {
		this.model = model;
		this.name = name;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StrategyCellKey)) {
			return false;
		}
		StrategyCellKey other = (StrategyCellKey) o;
		return model == other.model && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(model) * 31 + Objects.hashCode(name);
	}
}
