/*
 * Drives the invoice entry screen through its private fields. It selects client and product combo
 * items, presses the insert, delete, replace-product and save buttons, and edits the detail model
 * directly. Each change is checked against the total field, and the save against TBL_FACTURA and
 * TBL_DETALLE. A second test checks that an empty invoice, a zero quantity and a negative price
 * are refused.
 */
package view;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import model.DetalleModel;
import model.Prueba;

import org.junit.Before;
import org.junit.Test;

public class FacturaViewTest extends Prueba {
	private FacturaView fv;
	private DetalleModel dm;
	private JComboBox<String> cbopro;

	@Before
	public void datos() throws Exception {
		sql("INSERT INTO TBL_CLIENTE (IDC, DESCR, SALDO) VALUES (?, ?, ?)", 9001, "Cliente Prueba", 0.0);
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9001, "Prueba A", 10.0, 5);
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9002, "Prueba B", 2.5, 5);
		// The screen is built after the inserts so that its combos already list the test client
		// and products.
		fv = new FacturaView(new JLabel());
		dm = campo(fv, "dm");
		cbopro = campo(fv, "cbopro");
	}

	private void boton(String nombre) throws Exception {
		((JButton) campo(fv, nombre)).doClick();
	}

	private String texto(String nombre) throws Exception {
		return ((JTextField) campo(fv, nombre)).getText();
	}

	private void seleccionar(int fila) throws Exception {
		((JTable) campo(fv, "tbl")).setRowSelectionInterval(fila, fila);
	}

	@Test
	public void creaLaFacturaConSusLineasYProponeElSiguienteNumero() throws Exception {
		// The proposed number should equal the highest stored number plus one.
		int nro = ((Number) valor("SELECT COALESCE(MAX(NRO),0)+1 FROM TBL_FACTURA")).intValue();
		assertEquals("" + nro, texto("txtnro"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), texto("txtfec"));
		JComboBox<String> cbocli = campo(fv, "cbocli");
		// Client items read "description (code)", and setSelectedItem only takes an existing item,
		// which is what the next assertion checks.
		cbocli.setSelectedItem("Cliente Prueba (9001)");
		assertEquals("Cliente Prueba (9001)", cbocli.getSelectedItem());

		// Product items add the price with two integer digits, so 2.5 appears as "(02.50)".
		cbopro.setSelectedItem("Prueba A (9001)(10.00)");
		boton("btnIn");
		// Adding the same product twice raises that line's quantity to 2 instead of adding a
		// second line.
		boton("btnIn");
		cbopro.setSelectedItem("Prueba B (9002)(02.50)");
		boton("btnIn");
		assertEquals(2, dm.getRowCount());
		assertEquals(2, dm.getValueAt(0, 2));
		// The total is 2 × 10.0 + 1 × 2.5 = 22.5.
		assertEquals("22.5", texto("txttot"));
		dm.setValueAt(4, 1, 2);
		dm.setValueAt(3.0, 1, 3);
		// The total is 2 × 10.0 + 4 × 3.0 = 32.0.
		assertEquals("32.0", texto("txttot"));

		boton("btnIn");
		seleccionar(1);
		// Deleting the selected line asks for confirmation, and the remaining total is 2 × 10.0 =
		// 20.0.
		responder(() -> boton("btnDe"), "Si");
		assertEquals(1, dm.getRowCount());
		assertEquals("20.0", texto("txttot"));
		seleccionar(0);
		// Replacing the product on the selected line keeps its quantity 2 and price 10.0, as the
		// saved detail later shows.
		boton("btnPr");
		assertEquals(9002, dm.getValueAt(0, 0));

		assertEquals(Arrays.asList("Factura:" + nro + " Creada Ok!"), responder(() -> boton("btnOk"), ""));
		assertEquals(20.0, valor("SELECT MONTO FROM TBL_FACTURA WHERE NRO = ? AND CLIENTE = ? AND CONFIRMADA = 'N' AND PAGADA = 'N' AND FECHA = CURRENT_DATE", nro, 9001));
		assertEquals(1L, valor("SELECT COUNT(*) FROM TBL_DETALLE WHERE NRO = ?", nro));
		assertEquals(10.0, valor("SELECT PRECIO FROM TBL_DETALLE WHERE NRO = ? AND IDP = ? AND CANTIDAD = ?", nro, 9002, 2));
		// After saving, the next number is proposed and the detail list is emptied.
		assertEquals("" + (nro + 1), texto("txtnro"));
		assertEquals(0, dm.getRowCount());
	}

	@Test
	public void rechazaLineasNoPositivasYFacturaSinLineas() throws Exception {
		// The three warnings come in order: saving with no lines, quantity 0, and price −1.
		List<String> msj = responder(() -> {
			boton("btnOk");
			boton("btnIn");
			dm.setValueAt(0, 0, 2);
			dm.setValueAt(-1.0, 0, 3);
		}, "", "", "");
		assertEquals(Arrays.asList("La Factura debe tener al menos un producto!", "Debe Indicar Cantidad", "El Precio no puede ser Negativo o Cero"), msj);
		// The rejected 0 leaves the quantity of 1 that the insert button gave the line.
		assertEquals(1, dm.getValueAt(0, 2));
	}
}
