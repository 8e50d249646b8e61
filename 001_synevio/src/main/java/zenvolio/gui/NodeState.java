/*
 * Holds mutable per-node display state (an enabled flag, highlight and back colors, and a rank)
 * together with the config, layout and painter it was made with. The constructor and reset apply
 * the same defaults: blue highlight, no back color, rank 0 and enabled. reset keeps painter and
 * layout, replaces only config and returns this, so calls can be chained.
 */
package zenvolio.gui;

import java.awt.Color;

public class NodeState
{
        public boolean enabled;
        public Color highlightColor;
        public Color backColor;
        public int rank;

        public AppFlags config;
        public PlotSettings layout;

        public ChartSeriesModel painter;

        public NodeState(ChartSeriesModel painter, PlotSettings layout, AppFlags config)
        {
                highlightColor = Color.blue;
                backColor = null;
                rank = 0;
                enabled = true;

                this.config = config;
                this.layout = layout;
                this.painter = painter;
        }

        public NodeState reset(AppFlags config)
        {
                this.config = config;
                highlightColor = Color.blue;
                backColor = null;
                rank = 0;
                enabled = true;

                return this;
        }
}
