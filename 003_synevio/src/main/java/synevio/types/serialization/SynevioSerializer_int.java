package synevio.types.serialization;

/**
 * Allow SynevioSerializer_int to serialize the primitive int type, as well
 * 
 */
public class SynevioSerializer_int extends SynevioSerializerInteger {

	@Override
	public Class<Integer> getSerializerType() {
		return int.class;
	}// getSerializerType
}// class SynevioSerializer_int
