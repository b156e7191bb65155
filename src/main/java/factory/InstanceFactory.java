package factory;

/**
 * Makes a new, empty instance of the object a pool hands out.
 */
public interface InstanceFactory {
    Object newInstance();
}
