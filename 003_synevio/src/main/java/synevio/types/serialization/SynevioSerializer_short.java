package synevio.types.serialization;

/**
 * Allow SynevioSerializer_short to serialize the primitive short type, as well
 * 
 */
public class SynevioSerializer_short extends SynevioSerializerShort {

	@Override
	public Class<Short> getSerializerType() {
		return short.class;
	}// getSerializerType
}// class SynevioSerializer_short
