package synevio.types.serialization;

public class SynevioSerializerCharacter {
}
