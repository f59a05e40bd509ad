/*
 * Loads every product from connection 0 into a list sorted by description and serves it as a
 * four-column table in which columns 1 to 3 can be edited. setValueAt validates each edit, stores
 * it on the Producto in the list and writes it by IDP through ejecutar, which binds the parameters
 * and commits at once. The same instance serves as the table's key listener. For both Insert and
 * Delete, the list changes only after the database write returns true. setJTable must be called
 * before Delete can find a selection.
 */
package model;

import entidad.Producto;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Editable product table that also handles keys: Insert prompts for a new product and Delete
 * removes the selected row. Each edit, insert and delete is written to TBL_PRODUCTO.
 */
@SuppressWarnings("serial")
public class ProductoModel extends AbstractTableModel implements KeyListener {
	private List<Producto> lst = new ArrayList<Producto>();
	private JTable tbl = null;
	/**
	 * Taken once in the constructor; every later read and write goes through this connection.
	 */
	private FBCon f = null;

	public ProductoModel() {
		try {
			f = FBCon.getFBCon(0);
			// On an SQLException, the rows read so far stay in the list and the table starts with
			// them.
			ResultSet rs = f.getResultSet("SELECT IDP,DESCR,PRECIO,STOCK FROM TBL_PRODUCTO ORDER BY DESCR ASC");
			while (rs.next())
				lst.add(new Producto(rs.getInt("idp"), rs.getString("descr"), rs.getDouble("precio"), rs.getInt("stock")));
			f.close(rs);
		} catch (SQLException sqle) {
			System.err.println("ProductoModel: Error, " + sqle.getMessage());
		}
	}

	public void setJTable(JTable t) {
		tbl = t;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			return Double.class;
		case 3:
			return Integer.class;
		default:
			return Object.class;
		}
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Codigo";
		case 1:
			return "Descripcion";
		case 2:
			return "Precio";
		case 3:
			return "Stock";
		default:
			return "";
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0) // Codigo Producto no se modifica
			return false;
		return true;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		Producto c = lst.get(rowIndex);
		switch (columnIndex) {
		case 1:
			// An empty description is refused with a dialog and nothing changes; the cast expects
			// the editor to supply a String, as getColumnClass declares.
			if (((String) aValue).length() == 0) {
				JOptionPane.showMessageDialog(null,
						"Debe Indicar Descripcion",
						"Modifico Producto",
						JOptionPane.ERROR_MESSAGE);
				break;
			}
			c.setDescr((String) aValue);
			ejecutar("UPDATE TBL_PRODUCTO SET DESCR = ? WHERE IDP = ?", c.getDescr(), c.getIdp());
			break;
		case 2:
			// Zero and negative prices are refused; the Double cast matches what getColumnClass
			// declares for column 2.
			if ((Double) aValue <= 0.0) {
				JOptionPane.showMessageDialog(null,
						"El Precio no puede ser Negativo o Cero",
						"Modifico Producto",
						JOptionPane.ERROR_MESSAGE);
				break;
			}
			c.setPrecio((Double) aValue);
			ejecutar("UPDATE TBL_PRODUCTO SET PRECIO = ? WHERE IDP = ?", c.getPrecio(), c.getIdp());
			break;
		case 3:
			// Stock changes by the difference from the current value: typing 12 over a stock of 10
			// passes 2 to addStock, and getStock() is then written. No lower bound is checked
			// here.
			c.addStock((Integer) aValue - c.getStock());
			ejecutar("UPDATE TBL_PRODUCTO SET STOCK = ? WHERE IDP = ?", c.getStock(), c.getIdp());
			break;
		}
	}

	@Override
	public int getRowCount() {
		return lst.size();
	}

	@Override
	public int getColumnCount() {
		return 4; // idp,descr,precio,stock
	}

	@Override
	public Object getValueAt(int row, int column) {
		Producto c = lst.get(row);
		switch (column) {
		case 0:
			return c.getIdp();
		case 1:
			return c.getDescr();
		case 2:
			return c.getPrecio();
		case 3:
			return c.getStock();
		default:
			return null;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_INSERT) {
			System.out.println("presiono Insert!");
			String scodigo = null, sdescr = null, sprecio = null, sstock = null;
			boolean ok = false;
			// Repeats until a non-negative integer code not already in the list is entered; other
			// input re-prompts, and Cancel (null) in any of the dialogs abandons the insert.
			do {
				try {
					scodigo = JOptionPane.showInputDialog(null, "Codigo:", "Nuevo Producto", JOptionPane.INFORMATION_MESSAGE);
					if (scodigo == null)
						return;
					int ncodigo = Integer.parseInt(scodigo);
					// A negative code leaves ok false and prompts again without a message, just as
					// unparsable input does.
					if (ncodigo >= 0) {
						boolean encontre = false;
						// Duplicates are checked only against the in-memory list.
						for (Producto c : lst) {
							if (c.getIdp() == ncodigo) {
								encontre = true;
								break;
							}
						}
						if (!encontre)
							ok = true;
						else
							JOptionPane.showMessageDialog(null, "El Codigo Producto " + scodigo + " ya existe!");
					}
				} catch (NumberFormatException ee) {
				}
			} while (!ok);
			// An empty description prompts again; Cancel ends the insert.
			do {
				sdescr = JOptionPane.showInputDialog(null, "Descripcion:", "Nuevo Producto", JOptionPane.INFORMATION_MESSAGE);
				if (sdescr == null)
					return;
			} while (sdescr.length() == 0);
			ok = false;
			do {
				try {
					sprecio = JOptionPane.showInputDialog(null, "Precio:", "Nuevo Producto", JOptionPane.INFORMATION_MESSAGE);
					if (sprecio == null)
						return;
					Double dd = Double.parseDouble(sprecio);
					// Only prices above zero end the loop, the same rule that setValueAt applies.
					if (dd > 0.0)
						ok = true;
				} catch (NumberFormatException ee) {
				}
			} while (!ok);
			ok = false;
			do {
				try {
					sstock = JOptionPane.showInputDialog(null, "Stock Inicial:", "Nuevo Producto", JOptionPane.INFORMATION_MESSAGE);
					if (sstock == null)
						return;
					// Any integer is accepted, negatives included; the value is parsed here only
					// to validate it.
					Integer.parseInt(sstock);
					ok = true;
				} catch (NumberFormatException ee) {
				}
			} while (!ok);

			// Each string is parsed again here; each one was already validated by its loop.
			Producto c = new Producto(new Integer(scodigo), sdescr, new Double(sprecio), new Integer(sstock));
			// The database insert comes first, so if it fails the list is left unchanged.
			if (ejecutar("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", c.getIdp(), c.getDescr(), c.getPrecio(), c.getStock())) {
				// The new row is appended at the end, so it sits out of description order until
				// the model is rebuilt.
				lst.add(c);
				fireTableDataChanged();
			}
		}

		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			if (tbl != null) {
				if (tbl.getSelectedRow() != -1) {
					if (JOptionPane.showOptionDialog(
							null,
							"¿Borro al Producto Seleccionado?",
							"Borro Producto",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,
							new String[]{"Si", "No"},
							"Si") == JOptionPane.YES_OPTION) {
						// The selected view row is used directly as the list index, which matches
						// only while the table is neither sorted nor filtered.
						if (ejecutar("DELETE FROM TBL_PRODUCTO WHERE IDP = ?", lst.get(tbl.getSelectedRow()).getIdp())) {
							lst.remove(tbl.getSelectedRow());
							fireTableDataChanged();
						}
					}
				} else System.out.println("Debe Seleccionar Producto a Borrar");
			} else System.out.println("Debe Indicar la JTable asociada a ProductoModel");
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Runs one statement with its values as parameters on connection 0 and commits it; an
	 * SQLException is only printed, and false is returned.
	 */
	private boolean ejecutar(String sql, Object... valores) {
		try {
			// Parameters are bound in order starting at index 1, so valores must follow the order
			// of the placeholders.
			PreparedStatement ps = f.getConnection().prepareStatement(sql);
			for (int i = 0; i < valores.length; i++)
				ps.setObject(i + 1, valores[i]);
			ps.executeUpdate();
			// Commit is called here because FBCon turns auto-commit off.
			f.getConnection().commit();
			f.close(ps);
			return true;
		} catch (SQLException sqle) {
			System.err.println("ProductoModel: Error, " + sqle.getMessage());
			return false;
		}
	}
}
