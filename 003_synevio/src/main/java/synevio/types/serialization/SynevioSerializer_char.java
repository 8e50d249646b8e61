package synevio.types.serialization;

/**
 * Allow SynevioSerializer_char to serialize the primitive char type, as well
 * 
 */
public class SynevioSerializer_char extends SynevioSerializerCharacter {

	@Override
	public Class<Character> getSerializerType() {
		return char.class;
	}// getSerializerType
}// class SynevioSerializer_char
