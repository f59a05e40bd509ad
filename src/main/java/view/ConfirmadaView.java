package view;

import entidad.FacturaQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import model.FBCon;
import model.FacturaModel;

/**
 * Lists invoices through FacturaModel. Confirmar marks the selected invoice, adds its amount to
 * the client balance and takes the detail quantities out of product stock.
 */
public class ConfirmadaView extends JPanel {
    private JLabel lblmsg = null;
    private FacturaModel fm = new FacturaModel();
    private JTable tbl = new JTable(fm);
    private JScrollPane sp = new JScrollPane(tbl,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    private JButton btnConf = new JButton("Confirmar");

    public ConfirmadaView() {
        this(null);
    }
    
    public ConfirmadaView(JLabel lmsg) {
        lblmsg = lmsg;
        
        setLayout(new BorderLayout());
        
        JPanel pinf = new JPanel();
        pinf.add(btnConf);
        
        add(sp,BorderLayout.CENTER);
        add(pinf,BorderLayout.SOUTH);
        
        btnConf.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               try {
                  // la FacturaQuery confirmada es la seleccionada en la tabla
                  if (tbl.getSelectedRow() != -1) {
                      FBCon f = FBCon.getFBCon(0);
                      FacturaQuery fq = fm.getFacturaQuery(tbl.getSelectedRow());
                      // tengo q confirmar la factura seleccionada
                      // debo actualizar la tabla, cliente, productos
                      // The updates share one transaction: committed together at the end, or
                      // all rolled back on an error.
                      Statement st = f.getConnection().createStatement();
                      // 1) colocar factura en CONFIRMADA = 'S' WHERE NRO=&
                      st.executeUpdate("UPDATE TBL_FACTURA SET CONFIRMADA = 'S' WHERE NRO = "+fq.nro);
                      // 2) sumar monto a cliente SET SALDO = SALDO + n
                      DecimalFormatSymbols ds = new DecimalFormatSymbols(Locale.getDefault());
                      ds.setDecimalSeparator('.');
                      DecimalFormat df = new DecimalFormat("#######0.00",ds);
                      df.setMaximumFractionDigits(2);
                      df.setMinimumIntegerDigits(2);
                      df.setGroupingUsed(false);
                      String scli = "UPDATE TBL_CLIENTE SET SALDO = SALDO + "+
                          df.format(fq.monto)+" WHERE IDC = "+fq.idc;
                      st.executeUpdate(scli);
                      // 3) restar cantidad al producto SET STOCK = STOCK - nn
                      // para esto debo armar un map con idp,cantidad
                      ResultSet rs = f.getResultSet("SELECT IDP,CANTIDAD FROM TBL_DETALLE WHERE NRO = "+fq.nro);
                      // Keyed by product id: the quantities of every line of a product are added up.
                      Map<Integer,Integer> map = new HashMap<>();
                      while (rs.next()) {
                          map.merge(rs.getInt("idp"),rs.getInt("cantidad"),Integer::sum);
                      }
                      // The result set is closed before the stock updates run on the same
                      // connection.
                      f.close(rs);
                      for(Integer idp:map.keySet()) {
                          String sprod = "UPDATE TBL_PRODUCTO SET STOCK = STOCK - "+map.get(idp)+" WHERE IDP = "+idp;
                          st.executeUpdate(sprod);
                      }
                      f.getConnection().commit();
                      f.close(st);
                      // mando a actualizar al modelo FacturaModel
                      fm.actualizar();
                  }
               } catch (SQLException sqle) {
                   FBCon.getFBCon(0).rollback();
                   lblmsg.setText("Error, "+sqle.getMessage());
               }
           }
        });
    }
}
