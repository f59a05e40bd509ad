/*
 * Swing table model over the customer table. The constructor loads every row, ordered by
 * description, into lst through the connection from FBCon.getFBCon(0), and cell edits write single
 * UPDATE statements. The model is also a KeyListener: Insert and Delete add or remove a customer
 * in both the database and lst, then refresh the table. Delete works only after setJTable has
 * supplied the table whose selection picks the row.
 */
package model;

import entidad.Cliente;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ClienteModel  extends AbstractTableModel implements KeyListener
{
	private List<Cliente> lst=new ArrayList<Cliente>();
	private JTable tbl=null;
	private FBCon f=null;	
	public ClienteModel()
	{
		try
		{
			// If the query fails, the error is only printed and the table shows the rows read
			// before it, possibly none.
			f = FBCon.getFBCon(0);
			ResultSet rs=f.getResultSet("SELECT IDC,DESCR,SALDO FROM TBL_CLIENTE ORDER BY DESCR ASC");
			while (rs.next())
			{
				lst.add(new Cliente(rs.getInt("idc"),rs.getString("descr"),rs.getDouble("saldo")));
			}
			f.close(rs);
		}
		catch (SQLException sqle)
		{
			System.err.println("ClienteModel: Error, "+sqle.getMessage());
		}
	}
	
	public void setJTable(JTable t)
	{
		tbl=t;
	}
	
	public Class<?> getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:return Integer.class;
			case 1:return String.class;
			case 2:return Double.class;
			default:return Object.class;
		}
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0: return "Codigo";
			case 1: return "Descripcion";
			case 2: return "Saldo";
			default: return "";
		}
	}

	/**
	 * The code column stays read-only because it is the key every UPDATE and DELETE matches on.
	 */
	public boolean isCellEditable(int rowIndex,int columnIndex)
	{
		if (columnIndex==0)
		{
		 return false;
		}
		else
		{
		 return true;
		}
	}

	/**
	 * The object is changed before its statement runs, so an SQLException leaves the new value in
	 * memory while only a message is printed.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		Cliente c = lst.get(rowIndex);
		try
		{
			switch (columnIndex)
			{
				case 1:
				if (((String)aValue).length()==0)
				{
					JOptionPane.showMessageDialog(null, "Debe Indicar Descripcion", "Modifico Cliente", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					c.setDescr((String)aValue);
					// las comillas simples se duplican para no romper el literal SQL
					f.executeQuery("UPDATE TBL_CLIENTE SET DESCR = '"+c.getDescr().replace("'","''")+"' WHERE IDC = "+c.getIdc());
				}
				break;
				// The cast to Double matches getColumnClass for column 2; the number is
				// concatenated into the statement, e.g. 12.5 gives SET SALDO = 12.5.
				case 2: c.setSaldo((Double)aValue);
					f.executeQuery("UPDATE TBL_CLIENTE SET SALDO = "+c.getSaldo()+" WHERE IDC = "+c.getIdc());
				break;
			}
		}
		catch(SQLException sqle)
		{
			System.err.println("ClienteModel: setValueAt(): Error,"+sqle.getMessage());
		}
	}

	public int getRowCount()
	{
		return lst.size();
	}

	public int getColumnCount()
	{
		return 3;
	}
	
	public Object getValueAt(int row, int column)
	{
		Cliente c = lst.get(row);
		switch(column)
		{
			case 0: return c.getIdc();
			case 1: return c.getDescr();
			case 2: return c.getSaldo();
			default: return null;
		}
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
		try
		{
			if (e.getKeyCode()==KeyEvent.VK_INSERT)
			{
				System.out.println("presiono Insert!");
				String scodigo=null,sdescr=null,ssaldo=null;
				boolean ok=false;
				do
				{
					try
					{
						// This loops until the text parses as an int and is not a code already in
						// the list. Non-numeric input just re-prompts, and Cancel (null) in any of
						// the dialogs abandons the insert.
						scodigo=JOptionPane.showInputDialog(null,"Codigo:","Nuevo Cliente",JOptionPane.INFORMATION_MESSAGE);
						if (scodigo==null) return;
						int ncodigo=Integer.parseInt(scodigo);
						boolean encontre=false;
						for (Cliente c:lst)
						{
							if (c.getIdc()==ncodigo)
							{
								encontre=true;
								break;
							}
						}
						if (encontre==false)
						{
							ok=true;
						}
						else
						{
							JOptionPane.showMessageDialog(null,"El Codigo Cliente "+scodigo+" ya existe!");
						}
					}
					catch(NumberFormatException nfe){}
				}while(ok==false);
				// Reprompts until the description is not empty.
				do
				{
					sdescr=JOptionPane.showInputDialog(null,"Descripcion:","Nuevo Cliente",JOptionPane.INFORMATION_MESSAGE);					
					if (sdescr==null) return;
				}while(sdescr.length()==0);
				ok=false;
				// The balance text is only checked to parse as a double and is then inserted
				// exactly as typed, e.g. "50" or "1e2".
				do
				{
					try
					{
						ssaldo=JOptionPane.showInputDialog(null,"Saldo Inicial:","Nuevo Cliente",JOptionPane.INFORMATION_MESSAGE);
						if (ssaldo==null) return;
						Double.parseDouble(ssaldo);
						ok=true;				
					}
					catch(NumberFormatException nfe){}
				}while(ok==false);
				// The row is added to lst only after the INSERT succeeds, and it is appended at
				// the end rather than in description order.
				f.executeQuery("INSERT INTO TBL_CLIENTE (IDC, DESCR, SALDO) VALUES ("+scodigo+",'"+sdescr.replace("'","''")+"',"+ssaldo+")");
				Cliente c=new Cliente(new Integer(scodigo).intValue(),sdescr,new Double(ssaldo).doubleValue());
				lst.add(c);
				fireTableDataChanged();
			}
			if (e.getKeyCode()==KeyEvent.VK_DELETE)
			{
				if (tbl!=null)
				{
					if (tbl.getSelectedRow()!=-1)
					{
						if (JOptionPane.showOptionDialog(null, "¿Borro al Cliente Seleccionado?", "Borro Cliente", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String [] {"Si", "No"} , "Si")==JOptionPane.YES_OPTION)
						{
							// The row is deleted in the database first, so a failing DELETE leaves
							// it in the list; the selected row number is used directly as the
							// index into lst.
							f.executeQuery("DELETE FROM TBL_CLIENTE WHERE IDC = "+lst.get(tbl.getSelectedRow()).getIdc());
							lst.remove(tbl.getSelectedRow());
							fireTableDataChanged();
						}
					}
					else
					{
						System.out.println("Debe Seleccionar Cliente a Borrar");
					}
				}
				else
				{
					System.out.println("Debe Indicar la JTable asociada a ClienteModel");
				}
			}
			
		}
		catch(SQLException sqle)
		{
			System.err.println("ClienteModel: Insert/Delete: Error,"+sqle.getMessage());
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}
	
	

}
