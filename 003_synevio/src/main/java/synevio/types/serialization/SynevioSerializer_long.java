package synevio.types.serialization;

/**
 * Allow SynevioSerializer_long to serialize the primitive long type, as well
 * 
 */
public class SynevioSerializer_long extends SynevioSerializerLong {

	@Override
	public Class<Long> getSerializerType() {
		return long.class;
	}// getSerializerType
}// class SynevioSerializer_long
