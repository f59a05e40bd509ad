/*
 * Runs App.main with System.in replaced by one byte stream and System.out captured into a buffer,
 * restoring both in finally so later tests keep the real console. The output must show that the
 * invalid answers "quizas", "abc" and "x" are asked again, and it must contain the invoice,
 * client, product and date lines.
 */
package view;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppTest {
	@Test
	public void leeLaConsolaPreguntaDeNuevoYMuestraLasEntidades() {
		// Como una tuberia: todas las lineas llegan juntas en la primera lectura.
		InputStream in = new ByteArrayInputStream("hola\nquizas\nsi\nabc\n1\n2\nx\n1.5\n2.5\n".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		System.setIn(in);
		System.setOut(new PrintStream(out, true));
		try {
			App.main(new String[0]);
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
		String s = out.toString();
		// Each expected fragment is checked with contains, so only these pieces of the output are
		// fixed and the rest may vary.
		String[] esperado = {"Ud ingreso: hola", "¿Continuo? (si/no):¿Continuo? (si/no):Ud respondio: si", "Vuelva a Ingresar Entero:Ud ingreso: 2",
				"Vuelva a Ingresar Double:Ud ingreso: 2.5", "Monto de Factura: 1150.25 confirmada=false",
				"Saldo cliente de Factura: 1150.25\nMonto de Factura: 1150.25 confirmada=true\nStock producto de Factura: -1\nSaldo cliente de Factura: 0.0",
				"Fecha: 09/07/2020", "Fecha pepe:false", "Fecha 09/07/2020:true"};
		for (String e : esperado)
			assertTrue(e, s.contains(e));
	}
}
