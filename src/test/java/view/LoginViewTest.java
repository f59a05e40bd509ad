/*
 * Tests login and exit. A security manager turns each System.exit into a SecurityException, so the
 * tests can see the program quit. Empty or wrong credentials must keep the login frame open with
 * Util.loginOk false. A good login opens the "Sistema Facturacion" frame, whose first menu item
 * asks before closing the connections and exiting. AppView must refuse to run without a login.
 */
package view;

import static java.util.Arrays.asList;
import static model.Prueba.*;
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.sql.Connection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import model.FBCon;
import model.Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

@SuppressWarnings("removal")
public class LoginViewTest {
	/** System.exit lanza SecurityException, asi la prueba ve cada salida del programa. */
	@BeforeClass
	public static void sinSalir() {
		System.setSecurityManager(new SecurityManager() {
			// Allowing every other permission means only exits are intercepted.
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@AfterClass
	public static void cerrar() {
		// Removing the manager first lets other classes exit normally, and closing the connections
		// releases the one the login opened.
		System.setSecurityManager(null);
		FBCon.closeAll();
	}

	/**
	 * The exception thrown on the Swing thread is rethrown by responder, so reaching fail means
	 * the action returned without exiting.
	 */
	private void sale(Accion a, String... respuestas) throws Exception {
		try {
			responder(a, respuestas);
			fail("no salio");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		}
	}

	@Test
	public void rechazaUsuarioOClaveVaciosOIncorrectos() throws Exception {
		LoginView lv = new LoginView();
		JTextField usr = campo(lv, "txtUsr");
		JButton ok = campo(lv, "btnLogin");
		// Each click stops at a different check: empty user, empty password, then a wrong
		// password.
		List<String> msj = responder(() -> {
			usr.setText("");
			ok.doClick();
			usr.setText("sysdba");
			ok.doClick();
			((JPasswordField) campo(lv, "txtClave")).setText("mala");
			ok.doClick();
		}, "", "", "");
		assertEquals(asList("Debe Ingresar el Usuario para conectarse", "Debe Ingresar la Clave para conectarse", "Usuario o Clave incorrecta"), msj);
		assertTrue(((JFrame) campo(lv, "fr")).isShowing());
		assertFalse(Util.loginOk);
	}

	@Test
	public void ingresaAbreAppViewYArchivoSalirCierraLasConexiones() throws Exception {
		LoginView lv = new LoginView();
		((JPasswordField) campo(lv, "txtClave")).setText(CLAVE);
		// No answers are given, since a successful login opens no dialog.
		responder(((JButton) campo(lv, "btnLogin"))::doClick);
		assertTrue(Util.loginOk);
		assertEquals(asList("sysdba", CLAVE), asList(Util.usuario, Util.clave));
		assertFalse(((JFrame) campo(lv, "fr")).isShowing());
		JFrame app = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Sistema Facturacion"))
				app = (JFrame) f;
		// The first item of the first menu is the one that asks Si/No before exiting.
		JMenuItem salir = app.getJMenuBar().getMenu(0).getItem(0);
		Connection c = FBCon.getConnection(0);
		responder(salir::doClick, "No");
		// "No" must leave the shared connection open.
		assertFalse(c.isClosed());
		sale(salir::doClick, "Si");
		assertTrue(c.isClosed());
	}

	@Test
	public void salirYCerrarLaVentanaTerminan() throws Exception {
		LoginView lv = new LoginView();
		JFrame fr = campo(lv, "fr");
		sale(((JButton) campo(lv, "btnSalir"))::doClick);
		sale(() -> fr.dispatchEvent(new WindowEvent(fr, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	public void appViewSinIngresarSeNiega() throws Exception {
		// Util.loginOk is static and an earlier test may have set it, so it is reset here.
		Util.loginOk = false;
		sale(() -> AppView.main(new String[0]), "");
		// The static list is read directly because responder threw before returning its copy.
		assertEquals(asList("Debe Estar Registrado para Usar esta pantalla"), mensajes);
	}
}
