package synevio;

class ReportRow extends AntialiasedIconButton {

	private static final long serialVersionUID = 1L;
	
	public boolean selected2;
	
	public Long startTime;
	public Long endTime;
	
}
