/*
 * An invoice that collects detail lines while open and then moves through confirmation and
 * payment. The date and client setters, the detail add and remove methods, and confirmar all do
 * nothing once confirmada is true. confirmar needs a client and at least one line: it adds the
 * amount to the client's balance and takes each line's quantity out of its product's stock. pagar
 * later subtracts the amount again. getMonto recomputes the amount from the lines on every call.
 */
package entidad;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Factura
{
	private int nro;
	private Date fecha;
	private Cliente cliente=null;
	private boolean confirmada=false;
	private double monto=0.0;
	private boolean pagada=false;
	private List <Detalle> detalle=new ArrayList <Detalle> ();
	
	public Factura()
	{
		this(1);
	}
	public Factura(int n)
	{
		this(n,(new Date()));
	}
	public Factura(int n, Date f)
	{
		// Without a client argument a new default Cliente is used, so confirmar's null check only
		// trips when null is passed or set.
		this(n,f, new Cliente());
	}
	public Factura(int n, Date f, Cliente c)
	{
		this.setNro(n);
		this.setFecha(f);		
		this.setCliente(c);
	}
	public int getNro()
	{
		return this.nro;
	}
	public Date getFecha()
	{
		return this.fecha;
	}
	public String getFechaStr()
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy"); // SimpleDateFormat tiene varios metodos (format, parse, etc...)
		String strFecha = sdf.format(this.getFecha());
		return strFecha;
	}
	public Cliente getCliente()
	{
		return cliente;
	}
	public int getCount()
	{
		return detalle.size();
	}
	public boolean isConfirmada()
	{
		return confirmada;
	}
	public boolean isPagada()
	{
		return pagada;
	}
	public double getMonto()
	{
		this.calcular();
		return monto;
	}
	public void setNro(int n)
	{
		this.nro=n;
	}
	public void setFecha(Date d)
	{
		if (this.isConfirmada())
		{
			return;
		}
		this.fecha=d;
	}
	public void setFecha(String d)
	{
		if (this.isConfirmada())
		{
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
	    try
	    {
			Date f=sdf.parse(d);
			this.setFecha(f);
		}
		catch(ParseException pe)
		{
			System.err.println("Clase Factura metodo setFecha(): Error, ["+d+"] no es una fecha en formato dd/MM/yyyy");
		}		
	}	
	public void setCliente(Cliente c)
	{
		if (this.isConfirmada())
		{
			return;
		}
		cliente=c;
	}
	/**
	 * Example: lines of 2 x 5.0 and 1 x 3.0 give 13.0, so a client balance of 100.0 becomes 113.0
	 * and the two products' stock drops by 2 and 1. The flag is set last, after balance and stock
	 * have changed.
	 */
	public void confirmar()
	{
		if (this.isConfirmada())
		{
			return;
		}
		if (this.getCliente()==null)
		{
			return;
		}
		if (this.getCount()<=0)
		{
			return;
		}
		
		this.calcular();
		double saldo=this.getCliente().getSaldo();
		saldo+=this.getMonto();
		this.getCliente().setSaldo(saldo);
		
		for (Detalle d:detalle)
		{
			if (d!=null)
			{
				d.getProducto().addStock(d.getCantidad()*-1);
			}
		}
		
		confirmada=true;
		
	}
	/**
	 * Only a confirmed invoice can be paid, and only once; it subtracts the recomputed amount, so
	 * after the 113.0 above the balance returns to 100.0.
	 */
	public void pagar()
	{
		if (this.isPagada())
		{
			return;
		}
		if (this.isConfirmada())
		{
			double saldo=this.getCliente().getSaldo();
			saldo-=this.getMonto();
			this.getCliente().setSaldo(saldo);
			pagada=true;
		}
	}
	private void calcular()
	{
	   monto=0.0;
	   for (Detalle d:detalle)
	   {
			if (d!=null)
			{
				monto+=d.getSubtotal();
			}
	   }	   
	}
	
	public void addDetalle(Detalle d)
	{
		if (this.isConfirmada()==false)
		{
		 	detalle.add(d);
		}
		else
		{
			System.err.println("addDetalle(): Error, factura confirmada!");
		}
	}
	/**
	 * p must be an existing index, 0 to size-1, so this cannot append at the end, and on an empty
	 * list every position is rejected.
	 */
	public void addDetalle(Detalle d, int p)
	{
		if ((p>=0)&&(p<detalle.size()))
		{
			if (this.isConfirmada()==false)
			{
			 	detalle.add(p,d);
			}
			else
			{
				System.err.println("addDetalle(): Error, factura confirmada!");
			}
		}
		else
		{
			System.err.println("addDetalle(): Error, posicion incorrecta!");
		}
	}
	
	
	/**
	 * List.remove uses Detalle.equals, so this removes the first line with the same product code
	 * and quantity, whatever its price; when confirmed nothing happens and nothing is printed.
	 */
	public void delDetalle(Detalle d)
	{
		if ((this.isConfirmada()==false)&&(this.getCount()>0))
		{
			 detalle.remove(d);
		}
	}
	public void delDetalle(int p)
	{
		if ((p>=0)&&(p<detalle.size()))
		{
			if ((this.isConfirmada()==false)&&(this.getCount()>0))
			{
			 	detalle.remove(p);
			}
			else
			{
				System.err.println("delDetalle(): Error, factura confirmada!");
			}
		}
		else
		{
			System.err.println("delDetalle(): Error, posicion incorrecta!");
		}
	}
	
	public boolean equals(Object obj)
	{
		if (obj==null)
		{
			return false;
		}
		else 
		if (obj instanceof Factura)
		{
			Factura c=(Factura)obj;
			if (c.getNro()==this.getNro())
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
		return this.getNro();
	}
	
	public String toString()
	{
		StringBuffer sb= new StringBuffer("[nro:"+this.getNro()+",fecha:"+this.getFechaStr()+",cliente:"+this.getCliente()+",confirmada:"+this.isConfirmada()+",pagada:"+this.isPagada()+",monto:"+this.getMonto()+",detalle:");
		for (Detalle d:detalle)
		{
			if (d!=null)
			{
				sb.append(d);
			}
		}
		sb.append(",cnt:"+this.getCount()+"]");
		return sb.toString();
	}
}
