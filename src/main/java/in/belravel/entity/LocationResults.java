package in.belravel.entity;

/**
 * Declares no fields or methods, so it carries no data.
 */
public class LocationResults {

}
