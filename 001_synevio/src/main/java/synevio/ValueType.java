package synevio;

/** The kind of the bounds an OrderFormDialog edits. */
enum ValueType {
	Price, Integer, Time
}
