package synevio;

import java.lang.reflect.InvocationTargetException;

public final class Instantiator {
    
    private Instantiator()
    {
        super();
    }

    public static Object instantiateQuietly(final String className)
    {
        try
        {
            return instantiate(className);
        } catch (final Exception e)
        {
            return null;
        }
    }

    private static final Class[] noParamTypes = new Class[] {};

    private static final Object[] noArgs = new Object[] {};

    /**
     * Instantiates a class with a no-parameter constructor.
     * 
     * @param className
     *            the name of the class to instantiate
     * @return an instance of the instantiated class
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException 
     */
    public static Object instantiate(final String className)
            throws ClassNotFoundException, InstantiationException,
                    IllegalAccessException, InvocationTargetException,
                    NoSuchMethodException {
        final Class clazz = Class.forName(className);
        return clazz.getConstructor(noParamTypes).newInstance(noArgs);
    }
}
