/*
 * Read-only Swing table model of invoices. actualizar runs a query on connection 0, turns each row
 * into a FacturaQuery and notifies the table, and the getters map six columns onto that list. The
 * no-argument constructor queries unconfirmed invoices joined with their client, ordered by
 * number. Any other query passed in must return the columns NRO, FECHA, IDC, DESCR, CONFIRMADA,
 * PAGADA and MONTO. Calling actualizar again reloads the rows from the database.
 */
package model;

import entidad.FacturaQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FacturaModel extends AbstractTableModel {
	private List<FacturaQuery> lst = new ArrayList<FacturaQuery>();
	private String query = null;
	
	public FacturaModel() {
		this(
		"SELECT "+
		"F.NRO, "+
		"F.FECHA, "+
		"C.IDC, "+
		"C.DESCR, "+
		"F.CONFIRMADA, "+
		"F.PAGADA, "+
		"F.MONTO "+
		"FROM TBL_FACTURA F "+
		"INNER JOIN TBL_CLIENTE C "+
		"ON F.CLIENTE = C.IDC "+
		"WHERE F.CONFIRMADA = 'N' "+
		"ORDER BY F.NRO ASC");
	}
	
	public FacturaModel(String sql) {
		query = sql;
		actualizar();
	}
	
	public void actualizar() {
		try {
			// Cleared first; on SQLException the rows read so far remain, the error is printed and
			// the table is told of the change.
			lst.clear();
			FBCon f = FBCon.getFBCon(0);
			ResultSet rs = f.getResultSet(query);
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			while(rs.next()) {
				FacturaQuery fq = new FacturaQuery();
				fq.nro = rs.getInt("nro");
				// The date is kept as text in dd/MM/yyyy form, which is why getColumnClass reports
				// String for column 1.
				fq.fecha = sdf.format(rs.getDate("fecha"));
				// IDC is read but not shown as a column; column 2 shows the client description,
				// and getFacturaQuery exposes the id.
				fq.idc = rs.getInt("idc");
				fq.descr = rs.getString("descr");
				fq.confirmada = rs.getString("confirmada");
				fq.pagada = rs.getString("pagada");
				fq.monto = rs.getDouble("monto");
				lst.add(fq);
			}
			// Also closes the statement behind the result set.
			f.close(rs);
			fireTableDataChanged();
		} catch(SQLException sqle) {
			System.err.println("FacturaModel: Error, " + sqle.getMessage());
			fireTableDataChanged();
		}
	}
	
	@Override	
	public Class<?> getColumnClass(int columnIndex) {
		// Indexes follow getValueAt: 0 nro, 1 fecha, 2 descr, 3 confirmada, 4 pagada, 5 monto.
		switch(columnIndex) {
		case 0: 
			return Integer.class;
		case 1: 
			return String.class;
		case 2: 
			return String.class;
		case 3: 
			return String.class;
		case 4: 
			return String.class;
		case 5: 
			return Double.class;
		default: 
			return Object.class;
		}
	}
	
	@Override
	public String getColumnName(int column) {
		switch(column) {
		case 0: 
			return "Nro";
		case 1: 
			return "Fecha";
		case 2: 
			return "Cliente";
		case 3: 
			return "Conf.";
		case 4: 
			return "Pago";
		case 5: 
			return "Monto";
		default: 
			return "";
		}		
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public int getRowCount() {
		return lst.size();
	}

	@Override
	public int getColumnCount() {
		return 6; // nro,fecha,cliente(desc),confirmada,pagada,monto
	}

	@Override
	public Object getValueAt(int row, int column) {
		FacturaQuery c = lst.get(row);
		switch(column) {
		case 0: 
			return c.nro;
		case 1: 
			return c.fecha;
		case 2: 
			return c.descr;
		case 3: 
			return c.confirmada;
		case 4: 
			return c.pagada;
		case 5: 
			return c.monto;
		default: 
			return null;
		}
	}

	/**
	 * Takes a model row index and returns the whole record, including idc, which the table does
	 * not show.
	 */
	public FacturaQuery getFacturaQuery(int row) {
		return lst.get(row);
	}
}
