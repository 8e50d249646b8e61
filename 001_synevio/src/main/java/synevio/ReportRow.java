package synevio;

/**
 * Icon button that shows ConfigHolder's end icon when selected2 is true and its start icon
 * otherwise. It also carries optional start and end times.
 */
class ReportRow extends AntialiasedIconButton {

	private static final long serialVersionUID = 1L;
	
	public boolean selected2;
	
	public Long startTime;
	public Long endTime;

	ReportRow(ConfigHolder owner, boolean selected2) {
		super(owner, selected2 ? ConfigHolder.endIcon : ConfigHolder.startIcon);
		this.selected2 = selected2;
	}
}
