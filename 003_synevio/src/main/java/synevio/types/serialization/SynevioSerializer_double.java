package synevio.types.serialization;

/**
 * Allow SynevioSerializer_double to serialize the primitive double type, as well
 * 
 */
public class SynevioSerializer_double extends SynevioSerializerDouble {

	@Override
	public Class<Double> getSerializerType() {
		return double.class;
	}// getSerializerType
}// class SynevioSerializer_double
