/*
 * Panel that lists invoices that are confirmed but unpaid, each with its client, and a Pagar
 * button that settles the selected one. The rows come from a FacturaModel built on the query
 * below. The button reads the selected row back from that model and marks the invoice paid. It
 * then subtracts the invoice amount from the client's balance on FBCon connection 0 and refreshes
 * the model. An SQL error rolls that connection back and puts the message in the label passed to
 * the constructor.
 */
package view;

import entidad.FacturaQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import model.FBCon;
import model.FacturaModel;

public class PagadaView extends JPanel
{
   private JLabel      lblmsg  = null;
   /**
    * Because of this filter, a paid invoice leaves the list once the model is refreshed.
    */
   private String      squery = "SELECT F.NRO, F.FECHA, C.IDC, C.DESCR, F.CONFIRMADA, F.PAGADA, F.MONTO FROM TBL_FACTURA F INNER JOIN TBL_CLIENTE C ON F.CLIENTE = C.IDC WHERE F.CONFIRMADA = 'S' AND F.PAGADA = 'N' ORDER BY F.NRO ASC";

   private FacturaModel fm      = new FacturaModel(squery);
   private JTable      tbl     = new JTable (fm);
   private JScrollPane sp      = new JScrollPane (tbl, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
   private JButton     btnPagar = new JButton("Pagar");



   public PagadaView()
   {
      this(null);
   }


   public PagadaView (JLabel lmsg)
   {
      lblmsg = lmsg;
      setLayout (new BorderLayout());
      JPanel pinf = new JPanel();
      pinf.add (btnPagar);
      add (sp, BorderLayout.CENTER);
      add (pinf, BorderLayout.SOUTH);
      btnPagar.addActionListener (new ActionListener()
      {
         public void actionPerformed (ActionEvent e)
         {
            try
            {
               // When no row is selected, the button does nothing.
               if (tbl.getSelectedRow() != -1)
               {
                  FBCon f = FBCon.getFBCon(0);
                  // Uses the table's view row index, which matches the model row only while the
                  // table is neither sorted nor filtered.
                  FacturaQuery fq = fm.getFacturaQuery (tbl.getSelectedRow());
                  // The invoice is marked as paid first; the balance is updated by a second
                  // statement, and both are committed together or rolled back on an error.
                  Statement st = f.getConnection().createStatement();
                  st.executeUpdate("UPDATE TBL_FACTURA SET PAGADA = 'S' WHERE NRO = " + fq.nro);
                  DecimalFormatSymbols ds = new DecimalFormatSymbols(Locale.getDefault());
                  // A dot separator keeps the amount valid SQL in any locale; for example, 1234.5
                  // becomes 1234.50, and 0.5 becomes 00.50 because at least two integer digits are
                  // kept.
                  ds.setDecimalSeparator('.');
                  DecimalFormat df = new DecimalFormat ("#######0.00", ds);
                  df.setMaximumFractionDigits(2);
                  df.setMinimumIntegerDigits(2);
                  df.setGroupingUsed (false);
                  String  scli = "UPDATE TBL_CLIENTE SET SALDO = SALDO - " + df.format (fq.monto) + " WHERE IDC = " + fq.idc;
                  st.executeUpdate (scli);
                  f.getConnection().commit();
                  f.close (st);

                  // se actualiza tambien el modelo de la tabla de facturas
                  fm.actualizar();
               }
            }
            catch (SQLException sqle)
            {
               FBCon.getFBCon(0).rollback();
               lblmsg.setText ("Error, " + sqle.getMessage());
            }
         }
      });

   }
}
