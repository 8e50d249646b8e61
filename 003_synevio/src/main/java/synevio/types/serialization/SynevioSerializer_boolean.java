package synevio.types.serialization;

/**
 * Allow SynevioSerializer_boolean to serialize the primitive boolean type, as well
 * 
 */
public class SynevioSerializer_boolean extends SynevioSerializerBoolean {

	@Override
	public Class<Boolean> getSerializerType() {
		return boolean.class;
	}// getSerializerType
}// class SynevioSerializer_boolean
