/*
 * Shows a modal dialog that reports how many rows and columns an imported chart model has and lets
 * the user pick one of four import directions by radio button. The constructor builds the panel
 * from an XML layout resource and then blocks in setVisible until the dialog is hidden, because
 * the dialog is modal. Each radio button's listener writes its ImportType into selectedType. OK
 * passes the held model and that type's direction to the chart widget's importModel, while Cancel
 * only hides the dialog.
 */
package com.belledex.kv;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.belledex.kv.dialog.DialogAction;
import com.belledex.kv.dialog.IKVDialog;
import com.belledex.kv.model.ChartModel;
import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.mlc.swing.layout.LayoutConstraintsManager;

@SuppressWarnings("serial")
public class ImportChartDialog extends JDialog implements IKVDialog {

  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");
  private ChartWidget chart;
  private ChartModel importedModel;
  HashMap<String, ImportType> buttonMap = new HashMap<String, ImportType>();
  /**
   * Starts as RIGHT, the only type built with selected true, so this field matches the button that
   * initialize preselects.
   */
  ImportType selectedType = ImportType.RIGHT;
  
  public ImportChartDialog(Frame frame, ChartWidget inchart, ChartModel model) {
    super(frame);
    chart = inchart;
    importedModel = model;
    
    setTitle(Utils.getMsg("import.dialog.title"));
    setSize(330, 260);
    initialize();
    // Modality is set before setVisible(true), so the constructor returns only after doClose or
    // the window's close control hides the dialog.
    setModal(true);
    // Closing through the window control disposes the dialog without calling doClose, so that path
    // never imports.
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setLocationRelativeTo(frame);
    setResizable(false);
    setVisible(true);
  }
  
  public void initialize() {
  	JPanel panel = new JPanel();
  	panel.setBorder(Borders.DIALOG_BORDER);
  	// The layout XML defines cells named "mainStatement", "buttonPanel" and each ImportType's
  	// layout name, and every panel.add below must use one of those names.
  	LayoutConstraintsManager lcm = LayoutConstraintsManager.getLayoutConstraintsManager(
  			this.getClass().getResourceAsStream("/resources/layout/ImportDialogLayout.xml"));
  	panel.setLayout(lcm.createLayout("panel", panel));
    int numcol = importedModel.getColumnCount();
    // The statement reports one column fewer than the model holds, so 11 columns show as 10; a
    // count of 0 stays 0 and never goes negative.
    if (numcol > 0) numcol--;
    
    String statement = MessageFormat.format(Utils.getMsg("import.dialog.importstatement"),
        importedModel.getRowCount(), numcol);
    JLabel statementLabel = new JLabel(statement);
    panel.add(statementLabel, "mainStatement");
    
    ButtonGroup grp = new ButtonGroup();
    for (final ImportType type : ImportType.values()) {
      JRadioButton button = new JRadioButton(type.toString());
      button.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            selectedType = type;
          }
        }
      });
      grp.add(button);
      // This runs after the listener is attached, so selecting RIGHT here also fires
      // itemStateChanged; the ButtonGroup keeps at most one button selected.
      button.setSelected(type.isSelected());
      panel.add(button, type.getShort());
      // The map is keyed by the same layout name that places the button.
      buttonMap.put(type.getShort(), type);
    }
    
    panel.add(ButtonBarFactory.buildOKCancelBar(okButton, cancelButton), "buttonPanel");
    
    setContentPane(panel);
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        doClose(DialogAction.OK);
      }
    });
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent arg0) {
        doClose(DialogAction.CANCEL);
      }
    });
  }

  public static enum ImportType {
    RIGHT   ("Right",   "importRight",  KVConstants.ImportDirection.RIGHT, true), 
    LEFT    ("Left",    "importLeft",   KVConstants.ImportDirection.LEFT), 
    TOP     ("Top",     "importTop",    KVConstants.ImportDirection.TOP), 
    BOTTOM  ("Bottom",  "importBottom", KVConstants.ImportDirection.BOTTOM);
    
    private String displayString;
    private String layoutName;
    private KVConstants.ImportDirection importdir;
    private boolean selected = false;
    
    ImportType(String display, String layoutName, KVConstants.ImportDirection importdir) {
      this(display, layoutName, importdir, false);
    }
    
    ImportType(String display, String layoutName, KVConstants.ImportDirection importdir, boolean selected) {
      displayString = display;
      this.layoutName = layoutName;
      this.importdir = importdir;
      this.selected = selected;
    }
    
    public String toString() {
      return displayString;
    }
    
    public String getShort() {
      return layoutName;
    }
    
    public KVConstants.ImportDirection getImportDirection() {
      return importdir;
    }
    
    public boolean isSelected() {
      return selected;
    }
  }
  
  /**
   * Both actions hide the dialog, but only OK imports, using the direction of the type that was
   * selected last.
   */
  public void doClose(DialogAction action) {
    if (action == DialogAction.OK) {
      chart.importModel(importedModel, selectedType.getImportDirection());
    }
    setVisible(false);
  }
  

}
