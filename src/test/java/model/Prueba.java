package model;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base de las pruebas: la conexion 0 a la base de sf.prop, cerrada al terminar (libfbclient cae
 * al salir con conexiones abiertas), SQL con parametros para preparar y leer datos (codigos desde
 * 9000, borrados antes de cada prueba), campos privados de las pantallas y respuestas a sus
 * dialogos.
 */
public class Prueba {
	public static final String CLAVE = "masterkey";

	/** Abre la conexion 0 como lo hace LoginView. */
	@BeforeClass
	public static void conectar() throws Exception {
		Properties prop = new Properties();
		prop.load(new FileInputStream("sf.prop"));
		new FBCon(prop.getProperty("servidor") + "/" + prop.getProperty("puerto") + ":" + prop.getProperty("base"), "sysdba", CLAVE, prop.getProperty("rol"));
	}

	@AfterClass
	public static void cerrar() {
		FBCon.closeAll();
	}

	@Before
	public void limpiar() throws Exception {
		sql("DELETE FROM TBL_DETALLE WHERE NRO IN (SELECT NRO FROM TBL_FACTURA WHERE CLIENTE >= ?)", 9000);
		sql("DELETE FROM TBL_FACTURA WHERE CLIENTE >= ?", 9000);
		sql("DELETE FROM TBL_CLIENTE WHERE IDC >= ?", 9000);
		sql("DELETE FROM TBL_PRODUCTO WHERE IDP >= ?", 9000);
	}

	public static void sql(String sql, Object... valores) throws Exception {
		preparar(sql, valores).executeUpdate();
		FBCon.getConnection(0).commit();
	}

	/** La primera columna de la primera fila, o null si no hay filas. */
	public static Object valor(String sql, Object... valores) throws Exception {
		ResultSet rs = preparar(sql, valores).executeQuery();
		return rs.next() ? rs.getObject(1) : null;
	}

	private static PreparedStatement preparar(String sql, Object... valores) throws Exception {
		PreparedStatement ps = FBCon.getConnection(0).prepareStatement(sql);
		for (int i = 0; i < valores.length; i++)
			ps.setObject(i + 1, valores[i]);
		return ps;
	}

	/** La fila cuya primera columna (el codigo o el numero) vale codigo, o -1. */
	public static int fila(TableModel m, int codigo) {
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getValueAt(i, 0).equals(codigo))
				return i;
		return -1;
	}

	/** La tecla apretada sobre la tabla, como la recibe el KeyListener del modelo. */
	public static KeyEvent tecla(JTable tbl, int codigo) {
		return new KeyEvent(tbl, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED);
	}

	@SuppressWarnings("unchecked")
	public static <T> T campo(Object o, String nombre) throws Exception {
		Field f = o.getClass().getDeclaredField(nombre);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	public interface Accion {
		void correr() throws Exception;
	}

	/** Los mensajes de los dialogos que contesto el ultimo responder. */
	public static final List<String> mensajes = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Corre la accion en el hilo de Swing, como un clic del usuario, y contesta en orden los
	 * dialogos JOptionPane que abra: el texto va como entrada o como la opcion elegida ("Si",
	 * "No"). Devuelve los mensajes de los dialogos contestados.
	 */
	public static List<String> responder(Accion accion, String... respuestas) throws Exception {
		mensajes.clear();
		Thread t = new Thread(() -> {
			int i = 0;
			try {
				while (i < respuestas.length) {
					for (Window w : Window.getWindows()) {
						if (i < respuestas.length && w instanceof JDialog && w.isShowing()) {
							JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							String r = respuestas[i++];
							mensajes.add(String.valueOf(op.getMessage()));
							SwingUtilities.invokeAndWait(() -> {
								op.setInputValue(r);
								op.setValue(op.getOptions() == null ? (Object) JOptionPane.OK_OPTION : r);
							});
						}
					}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.start();
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				accion.correr();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		t.interrupt();
		t.join();
		if (error[0] != null)
			throw error[0];
		return new ArrayList<String>(mensajes);
	}
}
