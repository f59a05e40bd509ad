/*
 * Builds the Swing panel used to create an invoice, backed by the shared database connection FBCon
 * 0. The constructor fills the number, date, client and product fields from the database, and
 * DetalleModel keeps the invoice lines for the table. The product and client combo texts carry ids
 * and prices in parentheses, which the button listeners parse back out. "Crear Factura" inserts
 * the header and every line in one transaction, then resets the panel for the next invoice.
 */
package view;

import entidad.Detalle;
import entidad.Producto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import model.DetalleModel;
import model.FBCon;

public class FacturaView extends JPanel {
    private JLabel lblmsg = null;
    private JLabel lblnro = new JLabel("Nro");
    private JLabel lblfec = new JLabel("Fecha");
    private JLabel lblcli = new JLabel("Cliente");
    private JLabel lbltot = new JLabel("Total");
    private JLabel lblpro = new JLabel("Producto");
    private JTextField txtfec = new JTextField();
    private JTextField txtnro = new JTextField();
    private JTextField txttot = new JTextField("0.0"); // esto se calc luego
    private JComboBox<String> cbocli = new JComboBox<>(); // combo cliente
    private JComboBox<String> cbopro = new JComboBox<>(); // combo producto
    private JButton btnOk = new JButton("Crear Factura");
    private JButton btnPr = new JButton("*");
    private JButton btnIn = new JButton("+");
    private JButton btnDe = new JButton("-");
    /**
     * Field initializers run before the constructor body, so DetalleModel gets the product combo
     * and total field before setCboPro has filled them.
     */
    private DetalleModel dm = new DetalleModel(cbopro,txttot,this); // modelo de las lineas, usa el combo producto y el total
    private JTable tbl = new JTable(dm);
    private JScrollPane sp = new JScrollPane(tbl,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

    /**
     * Creates only the components set up by the field initializers: no layout, nothing loaded from
     * the database, and lblmsg stays null.
     */
    public FacturaView() {
    }    
    
    /**
     * lmsg must be non-null, because it is written right away and again by every error handler
     * below.
     */
    public FacturaView(JLabel lmsg) {
        // esto deja disponible lbl para pasarle mensajes a la ventana principal
        this.lblmsg = lmsg;
        this.lblmsg.setText("Creacion de Factura!");
        dm.setJTable(tbl);  // la JTable queda disponible para el DetalleModel
        btnIn.setToolTipText("Agrega Linea Factura");
        btnDe.setToolTipText("Quita Linea Factura");
        btnPr.setToolTipText("Cambia Linea Factura");
        
        txtfec.setEnabled(false);
        txtnro.setEnabled(false);
        txttot.setEnabled(false);
        txtnro.setBackground(Color.black);
        txtfec.setBackground(Color.black);
        txttot.setBackground(Color.black);
        
        cbocli.setModel(new DefaultComboBoxModel<>());
        cbopro.setModel(new DefaultComboBoxModel<>());
        // lblmsg is already assigned at this point, so the loaders can report SQL errors on it.
        setFecha();
        setNro();
        setCboCli();
        setCboPro();
        
        setLayout(new BorderLayout());
        JPanel psup = new JPanel();
        psup.add(lblnro);
        psup.add(txtnro);
        psup.add(lblfec);
        psup.add(txtfec);
        psup.add(lblcli);
        psup.add(cbocli);
        JPanel pinf = new JPanel();
        pinf.add(lbltot);
        pinf.add(txttot);
        pinf.add(btnIn); // boton agrega
        pinf.add(btnDe); // boton elimina
        pinf.add(lblpro);
        pinf.add(cbopro);
        pinf.add(btnPr);
        pinf.add(btnOk);
        add(psup,BorderLayout.NORTH);
        add(sp,BorderLayout.CENTER);
        add(pinf,BorderLayout.SOUTH);
        btnPr.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               if (tbl.getSelectedRow() != -1) {
                   // The Detalle comes from the model's own list at the selected row, so
                   // setProducto changes that line in place.
                   Detalle d = dm.getDetalle().get(tbl.getSelectedRow());
                   // El combo tiene la descr, idp , precio
                   String sprod = (String)cbopro.getSelectedItem();
                   // Parses a combo item built by setCboPro, e.g. "Tenaza (100)(450.25)": text
                   // before the first "(" gives "Tenaza", the first "(...)" gives idp 100, and the
                   // last "(...)" gives precio 450.25.
                   int ppos = sprod.indexOf("(");
                   String sdescr = sprod.substring(0,ppos).trim();
                   int ppos2 = sprod.indexOf(")",ppos+1);
                   int idp = new Integer(sprod.substring(ppos+1,ppos2));
                   ppos = sprod.lastIndexOf("(");
                   ppos2 = sprod.lastIndexOf(")");
                   double precio = new Double(sprod.substring(ppos+1,ppos2));
                   // tengo que cambiar la linea actual
                   Producto p = new Producto(idp,sdescr,precio);
                   d.setProducto(p);
                   // mando a actualizar al modelo
                   dm.actualizar();
               }
           }
        });
        // el btnOk sirve para actualizar la db con la factura
        btnOk.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               // la factura debe tener al menos 1 producto
               if (dm.getDetalle().size() == 0) {
                   JOptionPane.showMessageDialog(null,"La Factura debe tener al menos un producto!","Crear Factura",
                      JOptionPane.ERROR_MESSAGE);
                   return;
               }
               // tengo que grabar la factura y luego actualizar los datos en la base de datos
               try {
                  FBCon f = FBCon.getFBCon(0);
                  // Ends the connection's current transaction before the new number is read, so
                  // the MAX(NRO) query in setNro runs in a new one.
                  f.getConnection().commit();
                  setNro(); // esto se hace por si algun otro grabo otra factura
                  setFecha(); // igual con fecha
                  // The stored date is the current moment in this US-locale form, e.g.
                  // "09-Jul-2020", not the dd/MM/yyyy text shown in txtfec.
                  SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
                  // tengo q enviar fecha de esta manera xq la connection esta con format US
                  String sfecha = sdf.format(new Date());
                  // tengo que obtener el codigo desde cbocli
                  String scli = (String)cbocli.getSelectedItem();  // Nombre (code)
                  // Client items look like "Juan (100)" (see setCboCli), so the digits between the
                  // first "(" and ")" give the client id 100.
                  int ppos = scli.indexOf("(");
                  int ppos2 = scli.indexOf(")");
                  int ncli = new Integer(scli.substring(ppos+1,ppos2));
                  // armo los insert
                  System.out.println("INSERT INTO TBL_FACTURA(NRO,FECHA,CLIENTE,CONFIRMADA,PAGADA,MONTO) VALUES("+
                      txtnro.getText()+",'"+sfecha+"',"+ncli+",'N','N',"+txttot.getText()+")");
                  // NRO and MONTO are copied as text from txtnro and txttot, so those fields must
                  // hold plain numbers with '.' as the decimal separator.
                  Statement st = f.getConnection().createStatement();
                  st.executeUpdate("INSERT INTO TBL_FACTURA(NRO,FECHA,CLIENTE,CONFIRMADA,PAGADA,MONTO) VALUES("+
                      txtnro.getText()+",'"+sfecha+"',"+ncli+",'N','N',"+txttot.getText()+")");
                  // para los detalles debo recorrer el arraylist y guardarlo
                  for(Detalle d : dm.getDetalle()) {
                      System.out.println("INSERT INTO TBL_DETALLE(NRO,IDP,CANTIDAD,PRECIO) VALUES("+
                        txtnro.getText()+","+d.getProducto().getIdp()+","+d.getCantidad()+","+d.getPrecio()+")");
                      // Every line is stored under the same invoice number as the header, with its
                      // product id, quantity and unit price.
                      st.executeUpdate("INSERT INTO TBL_DETALLE(NRO,IDP,CANTIDAD,PRECIO) VALUES("+
                        txtnro.getText()+","+d.getProducto().getIdp()+","+d.getCantidad()+","+d.getPrecio()+")");
                  }
                  // A single commit covers the header and all its detail inserts; an error rolls
                  // them all back.
                  f.getConnection().commit();
                  f.close(st);
                  JOptionPane.showMessageDialog(null,"Factura:"+txtnro.getText()+" Creada Ok!","Crear Factura",
                      JOptionPane.INFORMATION_MESSAGE);
                  // formulo un nuevo nro y limpio las lineas
                  setNro();
                  // The line list is cleared directly and then dm.actualizar() is called, so the
                  // table and model match the empty list before the next invoice.
                  dm.getDetalle().clear();
                  dm.actualizar();
                  txttot.setText("0.0");
               } catch (SQLException sqle) {
                   // Undoes the header and line inserts that have not been committed on the shared
                   // connection.
                   FBCon.getFBCon(0).rollback();
                   JOptionPane.showMessageDialog(null,"Error SQL Creando Factura:"+sqle.getMessage(),"Crear Factura",
                      JOptionPane.ERROR_MESSAGE);
               }
           }
        });
        // boton agregar
        btnIn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               dm.agregar(); // acceso directo al DetalleModel
           }
        });
        // boton eliminar
        btnDe.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               dm.borrar();
           }
        });
    }

    /**
     * The date is for display only; the insert formats its own date when the invoice is saved.
     */
    private void setFecha() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        txtfec.setText(sdf.format(new Date()));
    }
    
    private void setNro() {
        try {
            FBCon f = FBCon.getFBCon(0);
            // COALESCE makes the first invoice number 1 on an empty table; with MAX(NRO) = 41 the
            // field shows 42. If no row comes back, the previous text is kept.
            ResultSet rs = f.getResultSet("SELECT COALESCE(MAX(NRO),0)+1 AS NRO FROM TBL_FACTURA");
            if (rs.next())
                txtnro.setText(""+rs.getInt("nro"));
            f.close(rs);
        } catch (SQLException sqle) {
            System.err.println("FacturaView: Error, "+sqle.getMessage());
            // SQL errors are printed to stderr and also shown on the main window's message label.
            lblmsg.setText(sqle.getMessage());
        }
    }
    
    private void setCboCli() {
        try {
            FBCon f = FBCon.getFBCon(0);
            // Items come out as "DESCR (IDC)", ordered by that combined text, which is the format
            // the Crear Factura handler parses for the client id.
            ResultSet rs = f.getResultSet("SELECT DESCR || ' (' || IDC || ')' AS DESCR FROM TBL_CLIENTE ORDER BY DESCR ASC");
            cbocli.removeAllItems();
            while (rs.next()) {
                cbocli.addItem(rs.getString("descr"));
            }
            f.close(rs);
        } catch (SQLException sqle) {
            System.err.println("FacturaView: Error, "+sqle.getMessage());
            lblmsg.setText(sqle.getMessage());
        }
    }

    private void setCboPro() {
        try {
            FBCon f = FBCon.getFBCon(0);
            ResultSet rs = f.getResultSet("SELECT DESCR || ' (' || IDP || ')' AS DESCR,PRECIO FROM TBL_PRODUCTO ORDER BY DESCR ASC");
            cbopro.removeAllItems();
            // Forces '.' as the decimal separator and two decimals with no grouping, whatever the
            // default locale, so the price text can be parsed back with new Double.
            DecimalFormatSymbols ds = new DecimalFormatSymbols(Locale.getDefault());
            ds.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("#######0.00",ds);
            df.setMaximumFractionDigits(2);
            // With at least two integer digits, a price of 5 shows as "05.00" and 1234.5 as
            // "1234.50"; both parse back to the same value.
            df.setMinimumIntegerDigits(2);
            df.setGroupingUsed(false);
            while (rs.next()) {
                // The product column already ends with " (IDP)", so the formatted price is
                // appended as a second parenthesized group, e.g. "Martillo (101)(350.00)".
                cbopro.addItem(rs.getString("descr")+"("+df.format(rs.getDouble("precio"))+")");
            }
            f.close(rs);
        } catch (SQLException sqle) {
            System.err.println("FacturaView: Error, "+sqle.getMessage());
            lblmsg.setText(sqle.getMessage());
        }
    }
}
