/*
 * Shows a login window that takes a user name and password, reads the connection settings from
 * sf.prop in the working directory, and tries to open a database connection through FBCon with
 * them. If the connection succeeds, the credentials go into Util's static fields, the window is
 * hidden and AppView is built. If it fails, an error dialog appears and the window stays open for
 * another try. The constructor clears Util's login state first, so those fields hold values only
 * after a successful connection. The Salir button and the window close box both call
 * FBCon.closeAll before ending the process.
 */
package view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import model.FBCon;
import model.Util;

public class LoginView
{
   private JFrame      fr      = new JFrame ("Ingreso Sistema Facturacion");
   private JLabel      lblUsr  = new JLabel ("Usuario:");
   private JLabel      lblClave= new JLabel ("Clave:");
   /**
    * Starts with a user name already filled in, which is why the constructor ends by giving focus
    * to the password field instead.
    */
   private JTextField  txtUsr  = new JTextField ("sysdba");
   private JPasswordField txtClave = new JPasswordField ();
   private JButton     btnLogin= new JButton ("Ingresar");
   private JButton     btnSalir= new JButton ("Salir");


   public LoginView()
   {
      JPanel  plCentral =  new JPanel();

      // GridLayout fills cells left to right, so the add order below sets each control's place;
      // the blank label pairs pad the rows, and only ten of the twelve cells are used, leaving the
      // last row empty.
      plCentral.setLayout (new GridLayout (6, 2));

      plCentral.add (new JLabel (""));
      plCentral.add (new JLabel (""));
      plCentral.add (lblUsr);
      plCentral.add (txtUsr);
      plCentral.add (lblClave);
      plCentral.add (txtClave);
      plCentral.add (new JLabel (""));
      plCentral.add (new JLabel (""));
      plCentral.add (btnSalir);
      plCentral.add (btnLogin);
      // Resets any earlier login so Util reads as logged out until this window succeeds.
      Util.clave   = null;
      Util.usuario = null;
      Util.loginOk = false;
      btnSalir.addActionListener (new ActionListener()
                {
                   public void actionPerformed (ActionEvent e)
                   {
                      // Releases connections held through FBCon before the JVM exits.
                      FBCon.closeAll();
                      System.exit(0);
                   }
                }
      );
      btnLogin.addActionListener (new ActionListener()
                {
                   public void actionPerformed (ActionEvent e)
                   {
                      // The user name is checked before the password, so only the first missing
                      // field is reported and gets focus.
                      if (txtUsr.getText().length() == 0)
                      {
                         JOptionPane.showMessageDialog (fr, "Debe Ingresar el Usuario para conectarse", "Sistema Facturacion - Error", JOptionPane.ERROR_MESSAGE);
                         txtUsr.requestFocus();
                         return;
                      }
                      // getPassword returns a char array, but FBCon and Util take the password as
                      // a String.
                      String clave = new String (txtClave.getPassword());
                      if (clave.length() == 0)
                      {
                         JOptionPane.showMessageDialog (fr, "Debe Ingresar la Clave para conectarse", "Sistema Facturacion - Error", JOptionPane.ERROR_MESSAGE);
                         txtClave.requestFocus();
                         return;
                      }
                      try
                      {
                         // leer sf.prop
                         Properties prop = new Properties();
                         // A missing or unreadable sf.prop throws IOException, which the catch
                         // below shows in a dialog.
                         try (FileInputStream fis = new FileInputStream (new File ("sf.prop")))
                         {
                            prop.load(fis);
                         }
                         // The target is built as servidor/puerto:base; for example,
                         // servidor=host, puerto=3050 and base=/db/sf.fdb give
                         // host/3050:/db/sf.fdb. A key missing from the file shows up as the text
                         // null in that string.
                         FBCon fb = new FBCon (prop.getProperty ("servidor")+ "/" + prop.getProperty ("puerto") + ":" + prop.getProperty ("base"), txtUsr.getText(), clave, prop.getProperty ("rol"));
                         // Any failure that yields a null connection gets the same
                         // wrong-credentials message, whatever its cause.
                         if (fb.getConnection() != null)
                         {
                            // The credentials are stored before AppView is constructed, so they
                            // are already set while it builds.
                            Util.loginOk = true;
                            Util.usuario = txtUsr.getText();
                            Util.clave = clave;
                            fr.hide();
                            new AppView();
                         }
                         else
                         {
                            JOptionPane.showMessageDialog (fr, "Usuario o Clave incorrecta", "Sistema Facturacion - Error", JOptionPane.ERROR_MESSAGE);
                         }
                      }
                      catch (IOException ioe)
                      {
                         JOptionPane.showMessageDialog (fr, "Error: " + ioe.getMessage(), "Sistema Facturacion - Error", JOptionPane.ERROR_MESSAGE);
                      }
                   }
                }
      );
      fr.addWindowListener (new WindowAdapter()
                {
                   @Override
                   public void windowClosing (WindowEvent windowEvent)
                   {
                      // Closing the window ends the program the same way the Salir button does.
                      FBCon.closeAll();
                      System.exit(0);
                   }
                }
      );
      fr.setLayout (new BorderLayout());
      fr.add (plCentral, BorderLayout.CENTER);
      fr.setSize (400, 200);
      fr.setResizable (false);
      fr.setLocationRelativeTo (null);
      fr.setVisible (true);
      // Called after setVisible so the focus request goes to a window that is already shown.
      txtClave.requestFocus();
   }


   public static void main (String[] arg)
   {
      new LoginView();
   }

}
