/*
 * Carries one invoice row in public, nullable fields, with the date and both flags held as text.
 */
package entidad;

public class FacturaQuery {
	public Integer nro;
	public String fecha;
	public Integer idc;
	public String descr;
	public String confirmada;
	public String pagada;
	public Double monto;
	
}
