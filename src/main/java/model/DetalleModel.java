/*
 * Swing table model for the lines of an invoice being edited. Rows live in lst, and getDetalle
 * returns that same list. Every change goes through actualizar to redraw the table. When a total
 * field was given, the change also writes getTotal into it and revalidates the panel. agregar
 * builds new lines from the text of the selected combo-box item, and borrar removes the line
 * selected in the table given to setJTable.
 */
package model;

import entidad.Detalle;
import entidad.Producto;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class DetalleModel  extends AbstractTableModel
{
	private List<Detalle> lst=new ArrayList<Detalle>();
	private JTable tbl=null;
	private JComboBox<String> cboProd=null;
	private JTextField txtTotal=null;
	private JPanel contenedor=null;
	
	public DetalleModel()
	{
		this(null,null,null);
	}
	/**
	 * Any argument may be null, but a non-null txtT needs a non-null cont, since every total
	 * update revalidates cont.
	 */
	public DetalleModel(JComboBox<String> cboP,JTextField txtT,JPanel cont)
	{
		cboProd=cboP;
		txtTotal=txtT;
		contenedor=cont;		
	}
	public void setJTable(JTable t)
	{
		tbl=t;
	}
	
	public List<Detalle> getDetalle()
	{
		return lst;
	}
	public void actualizar()
	{
		this.fireTableDataChanged();
	}
	/**
	 * Sums every line's subtotal, e.g. 2 x 3.0 plus 1 x 4.5 gives 10.5.
	 */
	public double getTotal()
	{
		double total=0.0;
		for (Detalle d:lst)
		{
			total+=d.getSubtotal();
		}
		return total;
	}
	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0: return Integer.class; // idp
			case 1: return String.class; // descr
			case 2: return Integer.class; // cantidad
			case 3: return Double.class;  // precio
			case 4: return Double.class;  // subTotal
			default: return Object.class;
		}
	}

	public String getColumnName(int column)
	{
		switch(column)
		{
			case 0: return "Codigo";
			case 1: return "Descripcion";
			case 2: return "Cantidad";
			case 3: return "Precio";
			case 4: return "SubTotal";			
			default: return "";
		}
	}

	public boolean isCellEditable(int rowIndex,int columnIndex)
	{
		if ((columnIndex==0)||(columnIndex==1)||(columnIndex==4))
		{
		 return false;
		}
		else
		{
		 return true;
		}
	}

	/**
	 * Only quantity and price reach here, as isCellEditable allows; a value of zero or less shows
	 * an error dialog and leaves the line unchanged, and a price change may also print Detalle's
	 * list-price warning.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		Detalle c = lst.get(rowIndex);
		switch (columnIndex)
		{
			case 2: if ((Integer)aValue <= 0)
					{
						JOptionPane.showMessageDialog(null, "Debe Indicar Cantidad", "Modifico Factura", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						c.setCantidad(((Integer)aValue).intValue());
						this.actualizar();
						if (txtTotal!=null)
						{
							txtTotal.setText(""+this.getTotal());
							contenedor.invalidate();
							contenedor.validate();
						}
					}
					break;
			case 3: if ((Double)aValue <= 0.0)
					{
						JOptionPane.showMessageDialog(null, "El Precio no puede ser Negativo o Cero", "Modifico Factura", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						c.setPrecio(((Double)aValue).doubleValue());
						this.actualizar();
						if (txtTotal!=null)
						{
							txtTotal.setText(""+this.getTotal());
							contenedor.invalidate();
							contenedor.validate();
						}
					}
					break;
		}
	}

	public int getRowCount()
	{
		return lst.size();
	}

	public int getColumnCount()
	{
		return 5;
	}
	
	public Object getValueAt(int row, int column)
	{
		Detalle c = lst.get(row);
		switch(column)
		{
			case 0: return c.getProducto().getIdp(); 
			case 1: return c.getProducto().getDescr();
			case 2: return c.getCantidad();
			case 3: return c.getPrecio();
			case 4: return c.getSubtotal();
			default: return null;
		}
	}
	
	/**
	 * The item text must hold the code in its first parentheses and the price in its last, e.g.
	 * "Pen (12) (3.5)" gives description "Pen", idp 12 and price 3.5. Text without parentheses or
	 * with non-numeric parts throws.
	 */
	public void agregar()
	{
		System.out.println("DetalleModel presiono Insert!!");
		if (cboProd==null)
		{
			System.out.println("DetalleModel:Error!, cboProd no puede ser null!");
			return;
		}	
		String sprod = (String)cboProd.getSelectedItem();
		System.out.println("sprod="+sprod);
		int ppos = sprod.indexOf("(");
		String sdescr = sprod.substring(0,ppos).trim();
		int ppos2 = sprod.indexOf(")",ppos+1);
		int idp = new Integer(sprod.substring(ppos+1,ppos2));
		ppos = sprod.lastIndexOf("(");
		ppos2 = sprod.lastIndexOf(")");
		System.out.println("ppos="+ppos+" ppos2="+ppos2);
		double precio = new Double(sprod.substring(ppos+1,ppos2));
		// The new product has stock 0 and is used only when the code is not already listed; an
		// existing line for that code gains one unit and keeps its price.
		Producto c = new Producto(idp,sdescr,precio);
		Detalle d = new Detalle(c,1,precio);
		boolean repetido=false;
		for (Detalle dd:lst)
		{
			if (dd.getProducto().getIdp()==idp)
			{
				dd.setCantidad(dd.getCantidad()+1);
				repetido=true;
				break;
			}
		}
		if (repetido==false)
		{
			lst.add(d);
		}
		this.actualizar();
		if (txtTotal!=null)
		{
			System.out.println("agregar() seteo total a "+this.getTotal());
			txtTotal.setText("" + this.getTotal());
			contenedor.invalidate();
			contenedor.validate();
		}
	}
	
	public void borrar()
	{
		if (tbl!=null)
		{
			if (tbl.getSelectedRow()!=-1)
			{
				if (JOptionPane.showOptionDialog(null, "¿Borro a la linea de Factura Seleccionada?", "Borro Detalle Factura", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String [] {"Si", "No"} , "Si")==JOptionPane.YES_OPTION)
				{
					// The selected row number is used directly as the index into lst, and nothing
					// is removed unless Si is chosen.
					lst.remove(tbl.getSelectedRow());
					this.actualizar();
					if (txtTotal!=null)
					{
						System.out.println("borrar() seteo total a "+this.getTotal());
						txtTotal.setText("" + this.getTotal());
						contenedor.invalidate();
						contenedor.validate();
					}
				}
			}
			else
			{
				System.out.println("Debe Seleccionar linea de Detalle a Borrar");
			}
		}
		else
		{
			System.out.println("Debe Indicar la JTable asociada a DetalleModel");
		}
	}
}
