package common.worker;

/**
 *    Marker interface without methods.
 */
public interface Token {
}
