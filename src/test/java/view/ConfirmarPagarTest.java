/*
 * Tests the confirm and pay screens on one seeded invoice. Confirming adds the invoice amount to
 * the client balance and subtracts every detail line's quantity from its product's stock. Paying
 * subtracts the amount from the balance. A lock held by a second connection must leave the
 * invoice, balance and stock untouched. Each screen is driven through its private fields fm, tbl
 * and its button, through reflection.
 */
package view;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import model.FBCon;
import model.FacturaModel;
import model.Prueba;

import org.junit.Before;
import org.junit.Test;

public class ConfirmarPagarTest extends Prueba {
	private int nro;

	@Before
	public void datos() throws Exception {
		sql("INSERT INTO TBL_CLIENTE (IDC, DESCR, SALDO) VALUES (?, ?, ?)", 9001, "Cliente Prueba", 100.0);
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9001, "Prueba A", 10.0, 10);
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9002, "Prueba B", 7.5, 10);
		// Taking the highest number plus one avoids a clash with existing invoices, and the
		// inherited cleanup removes this invoice because its client is 9001.
		nro = ((Number) valor("SELECT COALESCE(MAX(NRO),0)+1 FROM TBL_FACTURA")).intValue();
		// The amount 57.5 is 2 × 10.0 + 3 × 10.0 + 1 × 7.5, matching the three detail lines.
		sql("INSERT INTO TBL_FACTURA (NRO, FECHA, CLIENTE, CONFIRMADA, PAGADA, MONTO) VALUES (?, CURRENT_DATE, ?, 'N', 'N', ?)", nro, 9001, 57.5);
		// el producto 9001 esta en dos lineas
		sql("INSERT INTO TBL_DETALLE (NRO, IDP, CANTIDAD, PRECIO) VALUES (?, ?, ?, ?)", nro, 9001, 2, 10.0);
		sql("INSERT INTO TBL_DETALLE (NRO, IDP, CANTIDAD, PRECIO) VALUES (?, ?, ?, ?)", nro, 9001, 3, 10.0);
		sql("INSERT INTO TBL_DETALLE (NRO, IDP, CANTIDAD, PRECIO) VALUES (?, ?, ?, ?)", nro, 9002, 1, 7.5);
	}

	/** Selecciona la factura en la tabla de la pantalla y aprieta su boton; false si no se lista. */
	private boolean apretar(JPanel vista, String boton) throws Exception {
		// The value is -1 when the screen's model does not list the invoice, for example because
		// it is already confirmed or paid.
		int i = fila((FacturaModel) campo(vista, "fm"), nro);
		if (i == -1)
			return false;
		((JTable) campo(vista, "tbl")).setRowSelectionInterval(i, i);
		((JButton) campo(vista, boton)).doClick();
		return true;
	}

	private Object saldo() throws Exception {
		return valor("SELECT SALDO FROM TBL_CLIENTE WHERE IDC = ?", 9001);
	}

	@Test
	public void confirmarSumaElSaldoYDescuentaElStockDeCadaLinea() throws Exception {
		ConfirmadaView cv = new ConfirmadaView(new JLabel());
		// An unconfirmed invoice must not be offered on the pay screen.
		assertFalse(apretar(new PagadaView(new JLabel()), "btnPagar"));
		assertTrue(apretar(cv, "btnConf"));
		assertEquals("S", valor("SELECT CONFIRMADA FROM TBL_FACTURA WHERE NRO = ?", nro));
		// The balance is 100.0 + 57.5 = 157.5.
		assertEquals(157.5, saldo());
		// The stock is 10 − 2 − 3 = 5, so both lines for product 9001 are subtracted, not just
		// one.
		assertEquals(5, valor("SELECT STOCK FROM TBL_PRODUCTO WHERE IDP = ?", 9001));
		assertEquals(9, valor("SELECT STOCK FROM TBL_PRODUCTO WHERE IDP = ?", 9002));
		// Once confirmed, the invoice leaves the confirm screen's list.
		assertFalse(apretar(cv, "btnConf"));
	}

	@Test
	public void pagarDescuentaElSaldo() throws Exception {
		sql("UPDATE TBL_FACTURA SET CONFIRMADA = 'S' WHERE NRO = ?", nro);
		PagadaView pv = new PagadaView(new JLabel());
		assertTrue(apretar(pv, "btnPagar"));
		assertEquals("S", valor("SELECT PAGADA FROM TBL_FACTURA WHERE NRO = ?", nro));
		// The balance is 100.0 − 57.5 = 42.5.
		assertEquals(42.5, saldo());
		assertFalse(apretar(pv, "btnPagar"));
	}

	/** Otro usuario cambia la fila del cliente y confirma un segundo despues: la pantalla espera y choca. */
	private void chocar(Connection otra) throws Exception {
		// Even a no-op update counts as a write in the open transaction, so the client row stays
		// locked until the delayed commit.
		otra.createStatement().executeUpdate("UPDATE TBL_CLIENTE SET SALDO = SALDO WHERE IDC = 9001");
		new Thread(() -> {
			try {
				Thread.sleep(1000);
				otra.commit();
			} catch (Exception e) {
			}
		}).start();
	}

	@Test
	public void unErrorNoDejaLaFacturaConfirmadaOPagadaAMedias() throws Exception {
		// A second connection to the same URL, with autocommit off, keeps the lock held until
		// chocar's thread commits.
		Connection otra = DriverManager.getConnection(FBCon.getConnection(0).getMetaData().getURL(), "sysdba", CLAVE);
		try {
			otra.setAutoCommit(false);
			JLabel msg = new JLabel();
			chocar(otra);
			assertTrue(apretar(new ConfirmadaView(msg), "btnConf"));
			// The failure is reported in the label passed to the screen instead of being thrown to
			// the caller.
			assertTrue(msg.getText().startsWith("Error, "));
			// The invoice flag, the balance and the stock all keep their starting values, so none
			// of the steps was committed on its own.
			assertEquals("N", valor("SELECT CONFIRMADA FROM TBL_FACTURA WHERE NRO = ?", nro));
			assertEquals(100.0, saldo());
			assertEquals(10, valor("SELECT STOCK FROM TBL_PRODUCTO WHERE IDP = ?", 9001));

			sql("UPDATE TBL_FACTURA SET CONFIRMADA = 'S' WHERE NRO = ?", nro);
			PagadaView pv = new PagadaView(msg);
			chocar(otra);
			assertTrue(apretar(pv, "btnPagar"));
			assertEquals("N", valor("SELECT PAGADA FROM TBL_FACTURA WHERE NRO = ?", nro));
			assertEquals(100.0, saldo());
			// After the other transaction commits, the still-listed invoice is paid on the retry.
			assertTrue(apretar(pv, "btnPagar"));
			assertEquals(42.5, saldo());
		} finally {
			otra.close();
		}
	}
}
