package synevio;

class IntPair { // Пара целых чисел

	int x;
	int y;

	public IntPair(int aX, int aY) {
		x = aX;
		y = aY;
	}
	
}
