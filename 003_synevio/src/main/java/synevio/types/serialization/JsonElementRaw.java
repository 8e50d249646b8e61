package synevio.types.serialization;

public class JsonElementRaw {
}
