package synevio.types.serialization.gson;

public class JsonObject {
}
