/*
 * Names the two request methods, GET and POST, as enum constants.
 */
package in.belravel.networkmanager.enums;

public enum WebServiceMethodType {
	GET, POST
}
