/*
 * One invoice line: a product, a quantity and the price charged for it. The constructor sets the
 * product first because setPrecio compares the new price with that product's list price.
 */
package entidad;

public class Detalle{
	private Producto producto;
	private int cantidad;
	private double precio;
	
	public Detalle()
	{
		this(new Producto());
	}
	public Detalle(Producto p)
	{
		this(p,1);
	}
	public Detalle(Producto p, int c)
	{
		this(p,c,1.0);
	}
	public Detalle(Producto p, int c, double pr)
	{
		this.setProducto(p);
		this.setCantidad(c);
		this.setPrecio(pr);
	}
	public Producto getProducto()
	{
		return producto;
	}
	public int getCantidad()
	{
		return cantidad;
	}
	public double getPrecio()
	{
		return precio;
	}
	public void setProducto(Producto p)
	{
		producto=p;
	}
	public void setCantidad(int c)
	{
		cantidad=c;
	}
	/**
	 * The price is always stored, and a price that differs from the list price only prints a
	 * warning to stderr, e.g. list 10.0 and p 8.0 prints 2.0 below. A null product throws
	 * NullPointerException here.
	 */
	public void setPrecio(double p)
	{
		if (p<this.getProducto().getPrecio())
		{
			double dif=producto.getPrecio()-p;
			System.err.println("Atencion! Ud esta facturando $ "+dif+" por debajo del precio de lista!");
		}
		else
		if (p>this.getProducto().getPrecio())
		{
			double dif=p-producto.getPrecio();
			System.err.println("Atencion! Ud esta facturando $ "+dif+" por encima del precio de lista!");
		}
		precio=p;
	}
	
	public double getSubtotal()
	{
		return cantidad*precio;
	}
	
	public boolean equals(Object obj)
	{
		if (obj==null)
		{
			return false;			
		}
		else
		if (obj instanceof Detalle)
		{
			Detalle c=(Detalle)obj;
			if ((c.getProducto().getIdp()==this.getProducto().getIdp())&&(c.getCantidad()==this.getCantidad()))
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
	
	/**
	 * Hash is idp*1000+cantidad, in line with equals, which compares product code and quantity and
	 * ignores the price; idp 7 with quantity 3 gives 7003.
	 */
	public int hashCode()
	{
		return this.getProducto().getIdp()*1000+this.getCantidad();
	}
	
	public String toString()
	{
		return "[producto:"+this.getProducto()+",cantidad:"+this.getCantidad()+",precio:"+this.getPrecio()+"]";
	}
}
