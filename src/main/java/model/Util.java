package model;

// Valores estaticos compartidos: estado del login, usuario y clave
public class Util {
	// usa esta variable para verificar si el login fue OK!
	public static boolean loginOk = false; 
	/**
	 * Shared by the whole program; null until assigned.
	 */
	public static String usuario = null;
	public static String clave = null;
}
