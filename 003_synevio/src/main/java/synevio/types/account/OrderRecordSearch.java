package synevio.types.account;

/**
 * Which order records of an account are asked for and kept: all, the working ones, or the working and recently done ones.
 */
public enum OrderRecordSearch
{
	ALL, WORKING, WORKING_RECENT
}
