package synevio.types.serialization;

public class SynevioSerializerEnum {
}
