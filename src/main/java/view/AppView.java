package view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import model.ClienteModel;
import model.FBCon;
import model.ProductoModel;
import model.Util;

/**
 * Main window. Every menu option clears the content pane and builds a new panel, so no screen
 * state carries over from one selection to the next.
 */
public class AppView {
    private JFrame fr = new JFrame("Sistema Facturacion");
    private JLabel lblMsg = new JLabel("Mensajes de la aplicacion"); // esto es un mensaje informacional
    // componenentes referentes a menus
    private JMenuBar mb = new JMenuBar();
    private JMenu mnuAr = new JMenu("Archivo");
    private JMenu mnuPr = new JMenu("Productos");
    private JMenu mnuCl = new JMenu("Clientes");
    private JMenu mnuFa = new JMenu("Facturacion"); // tiene las opc de factura
    // estas son las opciones de cada menu
    private JMenuItem mitArSalir = new JMenuItem("Salir");
    private JMenuItem mitPr1 = new JMenuItem("Productos");
    private JMenuItem mitCl1 = new JMenuItem("Clientes");
    private JMenuItem mitFa1 = new JMenuItem("Crear Factura");
    private JMenuItem mitFa2 = new JMenuItem("Confirmar Factura");
    private JMenuItem mitFa3 = new JMenuItem("Pagar Factura");
    
    public AppView() {
        // armo los menus
        // agrego las opciones del archivo a su menu
        mnuAr.add(mitArSalir);
        // hago lo mismo con los menues Producto, Cliente y Factura
        mnuPr.add(mitPr1);
        mnuCl.add(mitCl1);
        mnuFa.add(mitFa1);
        mnuFa.add(mitFa2);
        mnuFa.add(mitFa3);
        // se agregan los menues a la barra de menues
        mb.add(mnuAr);
        mb.add(mnuPr);
        mb.add(mnuCl);
        mb.add(mnuFa);
        fr.setJMenuBar(mb); // agrego la barra de menues al Frame
        // cableo el menu cliente para mostrar la tabla de clientes en el centro
        mitCl1.addActionListener(new ActionListener(){ // argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                lblMsg.setText("");  // limpiamos label de la ventana principal
                JPanel p = new JPanel(); // a este lo llenamos con JTable y JScrollPane
                ClienteModel cm = new ClienteModel();
                JTable tbl = new JTable(cm); // la JTable usa el model y se configura
                cm.setJTable(tbl);
                tbl.addKeyListener(cm);
                JScrollPane sp = new JScrollPane(tbl,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                p.add(sp); // metemos el scroll con el table en el panel
                // removeAll also drops lblMsg from the south, so it has to be added again after
                // the new panel; invalidate and validate then lay the frame out again.
                fr.getContentPane().removeAll(); // limpio y redibujo en el centro
                fr.getContentPane().add(p,BorderLayout.CENTER);
                fr.getContentPane().add(lblMsg,BorderLayout.SOUTH);
                fr.invalidate();
                fr.validate();
            }
        });
        // cableo el menu producto para mostrar la tabla de productos en el centro
        mitPr1.addActionListener(new ActionListener(){ // argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                lblMsg.setText("");  // limpiamos label de la ventana principal
                JPanel p = new JPanel(); // a este lo llenamos con JTable y JScrollPane
                ProductoModel cm = new ProductoModel();
                JTable tbl = new JTable(cm); // la JTable usa el model y se configura
                cm.setJTable(tbl);
                tbl.addKeyListener(cm);
                JScrollPane sp = new JScrollPane(tbl,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                    JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
                p.add(sp); // metemos el scroll con el table en el panel
                fr.getContentPane().removeAll(); // limpio y redibujo en el centro
                fr.getContentPane().add(p,BorderLayout.CENTER);
                fr.getContentPane().add(lblMsg,BorderLayout.SOUTH);
                fr.invalidate();
                fr.validate();
            }
        });
        // cableo el menu factura->crear para que muestre la ventana Factura
        mitFa1.addActionListener(new ActionListener(){  // el argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                // FacturaView gets lblMsg so it can post its own status; it sets the text itself,
                // so it is not cleared here as it is for the client and product tables.
                JPanel p = new FacturaView(lblMsg);
                
                fr.getContentPane().removeAll();
                fr.getContentPane().add(p,BorderLayout.CENTER);
                fr.getContentPane().add(lblMsg,BorderLayout.SOUTH);
                fr.invalidate();
                fr.validate();
            }
        });
        // cableo el menu factura->confirmar para que muestre la ventana ConfirmadaView
        mitFa2.addActionListener(new ActionListener(){  // el argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                JPanel p = new ConfirmadaView(lblMsg);
                fr.getContentPane().removeAll();
                fr.getContentPane().add(p,BorderLayout.CENTER);
                fr.getContentPane().add(lblMsg,BorderLayout.SOUTH);
                fr.invalidate();
                fr.validate();
            }
        });
        // cableo el menu factura->pagar para que muestre la ventana PagadaView
        mitFa3.addActionListener(new ActionListener(){  // el argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                JPanel p = new PagadaView(lblMsg);
                
                fr.getContentPane().removeAll();
                fr.getContentPane().add(p,BorderLayout.CENTER);
                fr.getContentPane().add(lblMsg,BorderLayout.SOUTH);
                fr.invalidate();
                fr.validate();
            }
        });
        // cableo opcion salir archivo
        mitArSalir.addActionListener(new ActionListener(){  // el argumento es clase anonima
            public void actionPerformed(ActionEvent e) {
                // tengo que preguntar si desea salir
                int opc = JOptionPane.showOptionDialog(null,"¿Esta Seguro que Desea Salir de la Aplicacion?"
                    ,"Sistema Facturacion",JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,null,new String[]{"Si","No"},"Si");
                // showOptionDialog returns the index of the chosen option, so "Si" comes back as
                // YES_OPTION; "No" or closing the dialog (-1) leaves the application running.
                if (opc == JOptionPane.YES_OPTION) {
                    FBCon.closeAll();
                    System.exit(0);
                }
            }
        });
        // agrego un manejador para que pueda salir desde la barra con la X
        fr.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent windowEvent) {
                FBCon.closeAll();
                System.exit(0);
            }
        });
        // layout del Frame cuando se hace visible: al sur un labelMsg
        fr.setLayout(new BorderLayout());
        fr.add(lblMsg,BorderLayout.SOUTH);
        fr.setSize(700,600);
        fr.setLocationRelativeTo(null);
        fr.setVisible(true);
        // antes de dar acceso a la aplicacion se tiene que logear, si no esta ok se sale
        if (!Util.loginOk) {
            JOptionPane.showMessageDialog(fr,"Debe Estar Registrado para Usar esta pantalla",
                "Sistema Facturacion - Error", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }
    
    public static void main(String[] arg) {
        new AppView();
    }
}
