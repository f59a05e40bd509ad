/*
 * Holds a customer's code, name and balance. Constructors chain down to the three-argument one,
 * which fills each field through its setter, so the defaults are code 1, "Sin Nombre" and 0.0.
 * Equality and hash code rest on the code alone.
 */
package entidad;

public class Cliente
{
	private int idc;
	private String descr;
	private double saldo;
	
	public Cliente()
	{
		this(1);
	}
	
	public Cliente(int codigo)
	{
		this(codigo,"Sin Nombre");
	}
	
	public Cliente(int codigo, String nombre)
	{
		this(codigo,nombre,0.0);
	}
	
	public Cliente(int codigo, String nombre, double saldo)
	{
		setIdc(codigo);
		setDescr(nombre);
		setSaldo(saldo);
	}
	
	public int getIdc()
	{
		return idc;
	}
	public String getDescr()
	{
		return descr;
	}
	public double getSaldo()
	{
		return saldo;
	}
	public void setIdc(int idc)
	{
		this.idc=idc;
	}
	public void setDescr(String nombre)
	{
		this.descr=nombre;
	}
	public void setSaldo(double monto)
	{
		this.saldo=monto;
	}
	
	/**
	 * Adds monto to the balance and returns this object, so calls chain: from 10.0,
	 * agregarSaldo(5).agregarSaldo(-3) leaves 12.0.
	 */
	public Cliente agregarSaldo(double monto)
	{
		saldo+=monto;
		return this;
	}
	
	
	public boolean equals(Object obj)
	{
		if (obj==null)
		{
			return false;
		}
		else 
		if (obj instanceof Cliente)
		{
			Cliente c=(Cliente)obj;
			if (c.getIdc()==this.getIdc())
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
		return this.getIdc();
	}
	
	public String toString()
	{
		return "[idc:"+this.getIdc()+",descr:"+this.getDescr()+",saldo:"+this.getSaldo()+"]";
	}
}
