package synevio.types.serialization;

/**
 * Allow SynevioSerializer_byte to serialize the primitive byte type, as well
 * 
 */
public class SynevioSerializer_byte extends SynevioSerializerByte {

	@Override
	public Class<Byte> getSerializerType() {
		return byte.class;
	}// getSerializerType
}// class SynevioSerializer_byte
