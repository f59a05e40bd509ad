package view;

import entidad.Cliente;
import entidad.Detalle;
import entidad.Factura;
import entidad.Producto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import model.Consola;

/**
 * Console smoke test for Consola and the entity classes; each result is checked by eye against the
 * expected value in the trailing comment.
 */
public class App {
    public static void main(String[] args) {
        // prueba del uso de la clase Consola
        System.out.println("Ud ingreso: "+Consola.readLine("Ingrese algo x teclado:"));
        String[] opciones = new String[] {"si","no"};
        String rta = Consola.readLine("¿Continuo? (si/no):",opciones);
        System.out.println("Ud respondio: "+rta);
        System.out.println("Ingrese Entero:");
        Integer entero = Consola.readInt();
        entero = Consola.readInt("Vuelva a Ingresar Entero:");
        System.out.println("Ud ingreso: "+entero);
        System.out.println("Ingrese Double:");
        Double doble = Consola.readDouble();
        doble = Consola.readDouble("Vuelva a Ingresar Double:");
        System.out.println("Ud ingreso: "+doble);
        // prueba de las clases de modelo
        // prueba de cliente
        Cliente c = new Cliente(100,"Juan",0.0);
        Cliente c2 = new Cliente(1100,"Otro Juan",0.0);
        // prueba de equals
        System.out.println("c es igual a c2? "+c.equals(c2));  // debe dar false
        // prueba de hashCode
        System.out.println("c.hashCode() ="+c.hashCode()); // debe ser 100
        System.out.println("c2.hashCode() ="+c2.hashCode()); // debe ser 1100
        // prueba de toString()   
        System.out.println("el .toString() de c es:"+c); // debe ser c.getDescr()
        System.out.println("el .toString() de c2 es:"+c2); // debe ser c2.getDescr()
        // prueba agregar saldo
        c.agregarSaldo(100.00).agregarSaldo(150.00).agregarSaldo(200.00);
        System.out.println("Cliente Saldo: "+c.agregarSaldo(50.00).getSaldo());
        // prueba Producto
        Producto p = new Producto(100,"Tenaza",450.25);
        Producto p2 = new Producto(101,"Martillo",350);
        // prueba Detalle
        Detalle d = new Detalle(p,1,450.25);
        // prueba Subtotal
        System.out.println("El subtotal de detalle es: "+d.getSubtotal()); // debe ser 450.25
        // prueba Factura
        Factura f = new Factura();
        System.out.println("Fecha de Factura: "+f.getFechaStr());
        f.setFecha("pepe");
        System.out.println("Fecha de Factura: "+f.getFechaStr());
        // Confirming an invoice that still has no details, and again after they are added, shows
        // the amount and the flag in both states.
        f.confirmar();
        System.out.println("Monto de Factura: "+f.getMonto()+" confirmada="+f.isConfirmada());
        // addDetalle
        f.addDetalle(d);
        // The expected amount is 1 x 450.25 plus 2 x 350 = 1150.25.
        f.addDetalle(new Detalle(p2,2,350)); // debe ser monto 1150.25
        System.out.println("Monto de Factura: "+f.getMonto()+" confirmada="+f.isConfirmada());
        System.out.println("Saldo cliente de Factura: "+f.getCliente().getSaldo());
        System.out.println("Stock producto de Factura: "+d.getProducto().getStock());
        f.confirmar();
        System.out.println("Saldo cliente de Factura: "+f.getCliente().getSaldo());
        System.out.println("Monto de Factura: "+f.getMonto()+" confirmada="+f.isConfirmada());
        System.out.println("Stock producto de Factura: "+d.getProducto().getStock());
        f.pagar();
        System.out.println("Saldo cliente de Factura: "+f.getCliente().getSaldo());
        System.out.println("Factura:\n"+f);
        // prueba para generar fecha java.util.Date
        GregorianCalendar gc = new GregorianCalendar(2020,6,9);
        Date fecha = gc.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String sfecha = sdf.format(fecha);
        System.out.println("Fecha: "+sfecha); // debe ser 09/07/2020
        // prueba para formato Fecha
        System.out.println("Fecha pepe:"+formatoOk("pepe")); // debe ser false
        System.out.println("Fecha 09/07/2020:"+formatoOk("09/07/2020")); // debe ser true
    }
    
    /**
     * Returns true when the text parses as dd/MM/yyyy; the parse is lenient by default and only
     * needs the start of the text to match. A null argument is not caught here.
     */
    public static boolean formatoOk(String sfecha) {
        boolean ret = true;
        try {        
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.parse(sfecha); // si el formato no coincide lanza ParseException
        } catch (ParseException pe) {
            ret = false;
        }
        return ret;
    }
}
