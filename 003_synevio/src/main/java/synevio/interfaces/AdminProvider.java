package synevio.interfaces;

/**
 * Provides administrative access.
 */
public interface AdminProvider extends BaseProvider {

}
