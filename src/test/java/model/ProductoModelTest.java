/*
 * Tests the product table model against TBL_PRODUCTO in the same way as the client tests, with
 * stock as an extra column. Edits must be saved and must survive a reload into a second model
 * instance. An empty description and a price of zero or less are refused with warnings. The Insert
 * key runs a chain of input dialogs that re-asks a duplicate code, and cancelling at any prompt,
 * including stock, abandons the insert.
 */
package model;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class ProductoModelTest extends Prueba {
	@Before
	public void datos() throws Exception {
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9001, "Zeta Prueba", 10.0, 5);
		sql("INSERT INTO TBL_PRODUCTO (IDP, DESCR, PRECIO, STOCK) VALUES (?, ?, ?, ?)", 9002, "Alfa Prueba", 2.5, 1);
	}

	@Test
	public void guardaLasEdicionesEnTblProducto() throws Exception {
		ProductoModel pm = new ProductoModel();
		int z = fila(pm, 9001);
		// "Alfa Prueba" appearing above "Zeta Prueba" shows that rows are ordered by description.
		assertTrue(fila(pm, 9002) < z);
		pm.setValueAt("Zeta O'Brien", z, 1);
		pm.setValueAt(12.75, z, 2);
		pm.setValueAt(8, z, 3);
		// Both invalid edits run in one responder call, and each "" answer dismisses one warning
		// in order.
		List<String> msj = responder(() -> {
			pm.setValueAt("", z, 1);
			pm.setValueAt(0.0, z, 2);
		}, "", "");
		assertEquals(Arrays.asList("Debe Indicar Descripcion", "El Precio no puede ser Negativo o Cero"), msj);

		// A fresh model reads TBL_PRODUCTO again, so the values it lists prove the edits were
		// stored and not only kept in memory.
		ProductoModel otro = new ProductoModel();
		int n = fila(otro, 9001);
		// Stock is compared as an Integer and price as a Double, so the reloaded types must match.
		assertEquals(Arrays.asList("Zeta O'Brien", 12.75, 8), Arrays.asList(otro.getValueAt(n, 1), otro.getValueAt(n, 2), otro.getValueAt(n, 3)));
	}

	@Test
	public void insertaYBorraEnTblProducto() throws Exception {
		ProductoModel pm = new ProductoModel();
		JTable tbl = new JTable(pm);
		pm.setJTable(tbl);
		// The code 9001 draws the duplicate warning as the second dialog. The price "0" is not
		// accepted, and the insert ends with price 3.5 and stock 4, as the reload shows.
		List<String> msj = responder(() -> pm.keyPressed(tecla(tbl, KeyEvent.VK_INSERT)), "9001", "", "9003", "Nuevo", "0", "3.5", "4");
		assertEquals("El Codigo Producto 9001 ya existe!", msj.get(1));
		ProductoModel otro = new ProductoModel();
		int n = fila(otro, 9003);
		assertEquals(Arrays.asList("Nuevo", 3.5, 4), Arrays.asList(otro.getValueAt(n, 1), otro.getValueAt(n, 2), otro.getValueAt(n, 3)));

		n = fila(pm, 9003);
		tbl.setRowSelectionInterval(n, n);
		responder(() -> pm.keyPressed(tecla(tbl, KeyEvent.VK_DELETE)), "Si");
		assertEquals(-1, fila(pm, 9003));
		// A new model also misses code 9003, so the delete reached the table and not only the
		// model.
		assertEquals(-1, fila(new ProductoModel(), 9003));
	}

	@Test
	public void cancelarCualquierDialogoAbandonaElAlta() throws Exception {
		ProductoModel pm = new ProductoModel();
		KeyEvent insertar = tecla(new JTable(pm), KeyEvent.VK_INSERT);
		// null es Cancelar; si el codigo o el stock se volvieran a pedir, las respuestas siguientes darian el alta
		responder(() -> pm.keyPressed(insertar), null, "9003", "Nuevo", "3.5", "4");
		assertNull(valor("SELECT IDP FROM TBL_PRODUCTO WHERE IDP = ?", 9003));
		responder(() -> pm.keyPressed(insertar), "9003", null);
		responder(() -> pm.keyPressed(insertar), "9003", "Nuevo", null);
		// Null at the stock prompt cancels. The trailing "4" would complete the insert only if
		// stock were asked again.
		responder(() -> pm.keyPressed(insertar), "9003", "Nuevo", "3.5", null, "4");
		assertEquals(-1, fila(pm, 9003));
	}
}
