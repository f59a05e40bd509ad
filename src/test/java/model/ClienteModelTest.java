/*
 * Tests the client table model against TBL_CLIENTE. The tests expect rows ordered by description,
 * cell edits saved to the database, and an empty description refused with a warning. An insert is
 * driven by the Insert key through a chain of input dialogs, and a delete by the Delete key after
 * a Si/No confirmation. Each test starts after the inherited cleanup has removed codes from 9000
 * up, so only the two clients added here are test data.
 */
package model;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

public class ClienteModelTest extends Prueba {
	@Before
	public void datos() throws Exception {
		// Balances 10.0 and 0.0 let the tests tell a saved value from the starting one.
		sql("INSERT INTO TBL_CLIENTE (IDC, DESCR, SALDO) VALUES (?, ?, ?)", 9001, "Zeta Prueba", 10.0);
		sql("INSERT INTO TBL_CLIENTE (IDC, DESCR, SALDO) VALUES (?, ?, ?)", 9002, "Alfa Prueba", 0.0);
	}

	@Test
	public void listaPorDescripcionYGuardaLasEdiciones() throws Exception {
		ClienteModel cm = new ClienteModel();
		int z = fila(cm, 9001);
		// "Alfa" sorts before "Zeta", so client 9002 listed above 9001 shows the ordering is by
		// description and not by code.
		assertTrue(fila(cm, 9002) < z);
		// The apostrophe must reach the database and come back unchanged through the parameterless
		// model edit.
		cm.setValueAt("Zeta O'Brien", z, 1);
		cm.setValueAt(25.5, z, 2);
		assertEquals("Zeta O'Brien", valor("SELECT DESCR FROM TBL_CLIENTE WHERE IDC = ?", 9001));
		assertEquals(25.5, valor("SELECT SALDO FROM TBL_CLIENTE WHERE IDC = ?", 9001));

		// The empty answer only dismisses the warning, so the returned list holds that single
		// message.
		assertEquals(Arrays.asList("Debe Indicar Descripcion"), responder(() -> cm.setValueAt("", z, 1), ""));
		assertEquals("Zeta O'Brien", cm.getValueAt(z, 1));
		assertEquals("Zeta O'Brien", valor("SELECT DESCR FROM TBL_CLIENTE WHERE IDC = ?", 9001));
	}

	@Test
	public void insertaConDialogosYBorraConConfirmacion() throws Exception {
		ClienteModel cm = new ClienteModel();
		JTable tbl = new JTable(cm);
		cm.setJTable(tbl);
		// The answers run in order: 9001 gets the duplicate warning as the second dialog, ""
		// closes it, the code is asked again, and 9003, "Nuevo" and 7.5 complete the insert.
		List<String> msj = responder(() -> cm.keyPressed(tecla(tbl, KeyEvent.VK_INSERT)), "9001", "", "9003", "Nuevo", "7.5");
		assertEquals("El Codigo Cliente 9001 ya existe!", msj.get(1));
		assertEquals(7.5, valor("SELECT SALDO FROM TBL_CLIENTE WHERE IDC = ? AND DESCR = ?", 9003, "Nuevo"));
		// The new client is appended as the last row instead of being re-sorted by description.
		assertEquals(9003, cm.getValueAt(cm.getRowCount() - 1, 0));

		int f = fila(cm, 9003);
		tbl.setRowSelectionInterval(f, f);
		KeyEvent borrar = tecla(tbl, KeyEvent.VK_DELETE);
		// "No" keeps the row, and the later "Si" removes it from both the table and the model.
		responder(() -> cm.keyPressed(borrar), "No");
		assertNotNull(valor("SELECT IDC FROM TBL_CLIENTE WHERE IDC = ?", 9003));
		responder(() -> cm.keyPressed(borrar), "Si");
		assertNull(valor("SELECT IDC FROM TBL_CLIENTE WHERE IDC = ?", 9003));
		assertEquals(-1, fila(cm, 9003));
	}

	@Test
	public void cancelarCualquierDialogoAbandonaElAlta() throws Exception {
		ClienteModel cm = new ClienteModel();
		// The same event is reused for three insert attempts, and setJTable is never called for
		// this table.
		KeyEvent insertar = tecla(new JTable(cm), KeyEvent.VK_INSERT);
		// null es Cancelar; si el codigo se volviera a pedir, las respuestas siguientes darian el alta
		responder(() -> cm.keyPressed(insertar), null, "9003", "Nuevo", "7.5");
		assertNull(valor("SELECT IDC FROM TBL_CLIENTE WHERE IDC = ?", 9003));
		// Cancelling at the description prompt, and then at the balance prompt, must also abandon
		// the insert.
		responder(() -> cm.keyPressed(insertar), "9003", null);
		responder(() -> cm.keyPressed(insertar), "9003", "Nuevo", null);
		assertEquals(-1, fila(cm, 9003));
	}
}
