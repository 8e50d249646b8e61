package synevio.types.serialization;

/**
 * Allow SynevioSerializer_float to serialize the primitive float type, as well
 * 
 */
public class SynevioSerializer_float extends SynevioSerializerFloat {

	@Override
	public Class<Float> getSerializerType() {
		return float.class;
	}// getSerializerType
}// class SynevioSerializer_float
