package synevio.types.serialization;

public class JSONTokenerSynevio {
}
