/*
 * Holds a product's code, name, list price and stock. Constructors chain to the four-argument one,
 * whose defaults are code 0, "sin nombre", price 0.0 and stock 0; equality and hash code use the
 * code alone.
 */
package entidad;

public class Producto{
	private int idp;
	private String descr;
	private double precio;
	private int stock=0;
	
	public Producto()
	{
		this(0);
	}
	public Producto(int id)
	{
		this(id,"sin nombre");
	}
	public Producto(int id, String descrip)
	{
		this(id,descrip,0.0);
	}
	public Producto(int id, String descrip, double p)
	{
		this(id,descrip,p,0);
	}
	public Producto(int id, String descrip, double p, int s)
	{
		this.setIdp(id);
		this.setDescr(descrip);
		this.setPrecio(p);
		this.addStock(s);
	}
	public int getIdp()
	{
		return idp;
	}
	public String getDescr()
	{
		return descr;
	}
	public double getPrecio()
	{
		return precio;
	}
	public int getStock()
	{
		return stock;
	}
	public void setIdp(int id)
	{
		idp=id;
	}
	public void setDescr(String descrip)
	{
		descr=descrip;
	}
	public void setPrecio(double p)
	{
		precio=p;
	}
	/**
	 * Adds s to the stock; a negative s removes units, as Factura.confirmar does with -cantidad,
	 * and the result may be negative.
	 */
	public void addStock(int s)
	{
		stock+=s;
	}
	
	public boolean equals(Object obj)
	{
		if (obj==null)
		{
			return false;
		}
		else 
		if (obj instanceof Producto)
		{
			Producto c=(Producto)obj;
			if (c.getIdp()==this.getIdp())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return this.getIdp();
	}
	
	public String toString()
	{
		return "[idp:"+this.getIdp()+",descr:"+this.getDescr()+",precio:"+this.getPrecio()+",stock:"+this.getStock()+"]";
	}
}
