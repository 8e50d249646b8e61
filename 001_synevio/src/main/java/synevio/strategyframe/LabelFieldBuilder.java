package synevio.strategyframe;

import synevio.guiBuilder.ParamEditor;
import synevio.guiBuilder.ParamEditorHook;
import synevio.types.trading.strategy.variables.StrategyParam;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Parameter editor that lazily creates the view's hint and error labels and holds no value.
 */
class LabelFieldBuilder extends ParamEditor {
	LabelFieldBuilder(StrategyView strategyView, StrategyParam strategyParam, String name, String description,
			ParamEditorHook editorHook) {
		super(strategyParam, name, description, editorHook);
		this.view = strategyView;
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditor#computeFormula()
	 */
	@Override
	public String computeFormula() {
		return null;
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditor#getComponent()
	 */
	@Override
	public JComponent getComponent() {
		if (StrategyView.getHintLabel(this.view) == null)
			StrategyView.setHintLabel(this.view, new JLabel());
		return StrategyView.getHintLabel(this.view);
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditor#getIconLabel()
	 */
	@Override
	public JLabel getIconLabel() {
		if (StrategyView.getErrorLabel(this.view) == null)
			StrategyView.setErrorLabel(this.view, new JLabel());
		return StrategyView.getErrorLabel(this.view);
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditor#getValue2()
	 */
	@Override
	public Object getValue2() {
		return null;
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditor#setValue2(java.lang.Object)
	 */
	@Override
	public void setValue2(Object value) {
	}
	
	final StrategyView view;
}
