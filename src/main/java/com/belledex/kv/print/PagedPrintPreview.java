/*
 * Shows a modal dialog that renders each page of a ComponentPrintable into an off-screen image and
 * lays the shrunken images out in a grid inside a scroll pane. createComponents calls the target's
 * print method for page 0, 1, 2 and so on until it reports no such page, wrapping each image in a
 * PagePreview that is added to the PreviewContainer. A zoom change only rescales the existing
 * images. A page setup or print scale change runs createComponents again, from a background thread
 * that hands the work to the event thread. The container takes its column count from the target
 * after printing, so the grid follows the same column-by-row order the printable uses. dispose
 * empties the container and sets m_preview to null, which each queued update checks first.
 */
package com.belledex.kv.print;

import com.belledex.kv.utility.KVConstants;
import com.belledex.kv.utility.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

/**
 * Paged print preview.
 * 
 * 
 */
public class PagedPrintPreview extends JDialog {

    /**
     * Full page size in points, taken from the PageFormat by createComponents; both the build and
     * the zoom path scale it by m_windowzoom/100.
     */
    protected int m_wPage;            // width of page being previewed
    protected int m_hPage;            // height of page being previewed
    /**
     * Preview size in percent; with 50 a 612-point-wide page is drawn 612*50/100 = 306 pixels
     * wide.
     */
    protected int m_windowzoom = 50;       // page zoom for preview window
    /**
     * Written only by the scale listener's background thread and read later by its event-thread
     * task, which turns it into the target's fractional scale.
     */
    protected int m_printScale;            // printer scale in percent
    
    /**
     * Shared both ways: the dialog sets the target's scale, and after printing reads back the
     * numColumns that print computed.
     */
    protected ComponentPrintable m_target;  // target printable print() method
    protected PreviewContainer m_preview;   // preview panel contains all page previews
    protected PageFormat pageFormat;        // current PageFormat
    protected JScrollPane scrollPane;

    protected JComboBox m_cbZoom;           // zoom selection
    protected JComboBox m_cbScale;          // page scale selection

    protected JButton printButton;
    protected JButton setupButton;
    protected JButton closeButton;
    
    /**
     * Kept in fields so dispose can detach the same listener objects.
     */
    protected ActionListener setupList, printListener, closeListener, zoomListener, scaleListener;
    
    /**
     * intialize sets the 800x600 size first, and setLocationRelativeTo needs that size to centre
     * the dialog on the parent; the constructor does not make the dialog visible.
     */
    public PagedPrintPreview(Frame parent, ComponentPrintable target, String title, PageFormat pf) {
        super(parent);
        m_target = target;
        pageFormat = pf;
        setTitle(title);
        intialize();
        setLocationRelativeTo(parent);
        setModal(true);
    }

    /**
     * initialize the dialog
     *
     */
    public void intialize() {
        setSize(800, 600);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel p = new JPanel();
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        JToolBar tb = new JToolBar();
        tb.setFloatable(false);

        setupButton = new JButton("Page Setup");
        setupButton.setAlignmentY(0.5f);
        setupList = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The page dialog runs on its own thread so the button handler returns at once; the
                // pages are re-rendered on the event thread, the only one that may change them. A
                // cancelled dialog (null) keeps the old format.
                Thread runner = new Thread() {
                    public void run() {
                        PageFormat newPageFormat = Utils.showPageFormatDialog();
                        if ( newPageFormat == null) {
                            return;
                        }
                        pageFormat = newPageFormat;
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // A dialog disposed meanwhile has no pages to rebuild.
                                if (m_preview == null) {
                                    return;
                                }
                                createComponents();
                                m_preview.doLayout();
                                m_preview.getParent().getParent().validate();
                                Utils.printMemoryUsage();
                            }
                        });
                    }
                };
                runner.start();
            }
        };
        setupButton.addActionListener(setupList);

        printButton = new JButton("Print");
        if (!KVConstants.isMacOS) {
            printButton.setIcon(KVConstants.printIcon);
            printButton.setPressedIcon(KVConstants.printIconH);
        }
        printButton.setMnemonic('p');
        printListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Utils.showOnlyADemoDialog();
                dispose();
            }
        };
        printButton.addActionListener(printListener);

        printButton.setAlignmentY(0.5f);
        Utils.createSeparator(tb);

        closeButton = new JButton("Close");
        closeButton.setMnemonic('c');
        closeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };
        closeButton.addActionListener(closeListener);
        closeButton.setAlignmentY(0.5f);
        Utils.createSeparator(tb);

        Utils.createSeparator(tb);

        p.add( new JLabel("View Pages at "));
        String[] zoomChoice = { "10 %", "25 %", "50 %", "100 %"};

        m_cbZoom = new JComboBox(zoomChoice);
        // Selecting "50 %" before the listener is attached shows the starting zoom without setting
        // off a resize.
        m_cbZoom.setSelectedItem( m_windowzoom + " %");
        zoomListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Thread runner = new Thread() {
                    public void run() {
                        // The box is editable, so any text can arrive. One trailing '%' is
                        // stripped and the rest trimmed, so "25 %" gives 25. Unparsable text or a
                        // zoom below 1 leaves the zoom unchanged, as pages cannot be scaled to 0.
                        String zTxt = m_cbZoom.getSelectedItem().toString();
                        if (zTxt.endsWith("%")) {
                            zTxt = zTxt.substring(0, zTxt.length()-1);
                        }
                        try {
                            int zoom = Integer.parseInt(zTxt.trim());
                            if (zoom < 1) {
                                return;
                            }
                            m_windowzoom = zoom;
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        // The pages are resized on the event thread, the only one that may change them.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (m_preview == null) {
                                    return;
                                }
                                // Integer arithmetic, so sizes round down: an 842-point page at 25
                                // % gives 842*25/100 = 210 pixels.
                                int w = m_wPage*m_windowzoom/100;
                                int h = m_hPage*m_windowzoom/100;

                                // Only PagePreview children are resized; any other child is
                                // skipped.
                                Component[] comps = m_preview.getComponents();
                                for (int k=0; k<comps.length; k++) {
                                    if ( !(comps[k] instanceof PagePreview) ) {
                                        continue;
                                    }
                                    PagePreview pp = (PagePreview)comps[k];
                                    pp.setScaledSize(w, h);
                                }
                                // The view's parent is the scroll pane's viewport and its parent
                                // is the scroll pane, so validating it updates the scroll bars to
                                // the new preferred size.
                                m_preview.doLayout();
                                m_preview.getParent().getParent().validate();
                            }
                        });
                    }
                };
                runner.start();
            }
        };
        m_cbZoom.addActionListener(zoomListener);
        // Made editable only after the listener is attached, so typed values such as "75" reach
        // the parsing above.
        m_cbZoom.setEditable(true);
        p.add(m_cbZoom);

        p.add(new JLabel("Print Scale: "));
        String[] scale = { "10 %", "20 %", "30 %", "40 %", "50 %", "60 %", "70 %","80 %", "90 %", "100 %"};

        m_cbScale = new JComboBox(scale);
        // The cast truncates, so 0.75 becomes 75. The box is not editable yet here, so a value
        // missing from the list, such as "75 %", leaves the first entry selected.
        int scaleValue = (int)(m_target.getScale()*100);
        m_cbScale.setSelectedItem( scaleValue + " %");
        scaleListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Thread runner = new Thread() {
                    public void run() {
                        // Same single '%' stripping as the zoom box; text that does not parse
                        // keeps the previous print scale.
                        String scl = m_cbScale.getSelectedItem().toString();
                        if (scl.endsWith("%")) {
                            scl = scl.substring(0, scl.length()-1);
                        }
                        try {
                            m_printScale = Integer.parseInt(scl.trim());
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        // Unlike zoom, scale changes how many pages there are, so every page is
                        // printed again rather than resized, on the event thread, so one rebuild
                        // ends before the next starts.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                if (m_preview == null) {
                                    return;
                                }
                                // 75 becomes 0.75. It is set here on the event thread, just before
                                // createComponents, so the pages are printed with the value just
                                // parsed.
                                m_target.setScale(m_printScale/100.0);
                                createComponents();
                                m_preview.doLayout();
                                m_preview.getParent().getParent().validate();
                                Utils.printMemoryUsage();
                                Utils.printMemoryUsage();
                            }
                        });
                    }
                };
                runner.start();
            }
        };
        m_cbScale.addActionListener(scaleListener);
        m_cbScale.setEditable(true);
        p.add(m_cbScale);


        p.add(setupButton);

        buttonPanel.add(closeButton);
        buttonPanel.add(printButton);
        if (KVConstants.isMacOS) {
            buttonPanel.add(new JLabel(" "));
        }
        getContentPane().add(p, BorderLayout.NORTH);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        m_preview = new PreviewContainer();
        createComponents();
        scrollPane = new JScrollPane(m_preview);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected void createComponents() {
        try {
            // Old pages are removed first, so the container is empty even if the page size check
            // below returns early.
            m_preview.removeAll();
 
            // Create a page to preview
            PrinterJob prnJob = PrinterJob.getPrinterJob();
            // The job only receives the printable and format; the preview pages themselves come
            // from calling print directly below.
            prnJob.setPrintable(m_target, pageFormat);

            // A zero-sized format is reported on standard error, and the container is left empty
            // with its previous column setting.
            if ((pageFormat.getHeight() == 0) || (pageFormat.getWidth() == 0)) {
                System.err.println("Unable to determine default page size");
                return;
            }
            m_wPage = (int)pageFormat.getWidth();
            m_hPage = (int)pageFormat.getHeight();
            // One preview size serves every page, while each page is rendered at full page size
            // and shrunk afterwards.
            int w = m_wPage*m_windowzoom/100;
            int h = m_hPage*m_windowzoom/100;
            int pageIndex = 0;
            // The loop stops only when print returns something other than PAGE_EXISTS.
            // ComponentPrintable recomputes its rows and columns on each call and refuses indices
            // from rows*columns up, so 2 columns by 3 rows renders indices 0 to 5 and stops at 6.
            while (true) {
                // A fresh TYPE_INT_RGB image starts black, hence the white fill; print itself
                // moves the origin to the imageable area.
                BufferedImage img = new BufferedImage(m_wPage, m_hPage, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, m_wPage, m_hPage);
                // print page to image
                if (m_target.print(g, pageFormat, pageIndex) != Printable.PAGE_EXISTS) {
                    g.dispose();
                    break;
                }
                g.dispose();
                PagePreview pp = new PagePreview(w, h, img);
                m_preview.add(pp);
                pageIndex++;
            }
            repaint();
            // Read only after the loop, because print is what sets numColumns; the grid then
            // matches the pageIndex % numColumns placement the printable uses.
            m_preview.setNumColumns(m_target.numColumns);
        } catch (PrinterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        // Removes the pages and listeners so the rendered page images are no longer held by the
        // dialog. A second dispose, e.g. by the owner frame, finds the pages already gone.
        super.dispose();
        
        if (m_preview != null) {
            m_preview.removeAll();
            m_preview = null;
        }

        // These fields are all set in intialize, which the constructor always runs, so none of
        // them is null here.
        printButton.removeActionListener(printListener);
        setupButton.removeActionListener(setupList);
        closeButton.removeActionListener(closeListener);
        m_cbZoom.removeActionListener(zoomListener);
        m_cbScale.removeActionListener(scaleListener);
    }

    /**
     * Keeps the full-size page image and a scaled copy; each rescale starts from the source, so
     * repeated zooming does not lose detail.
     */
    class PagePreview extends JPanel {
        protected int m_w;
        protected int m_h;
        protected Image m_source;
        protected Image m_img;

        public PagePreview(int w, int h, Image source) {
            m_w = w;
            m_h = h;
            m_source = source;
            // getScaledInstance may produce its pixels later; passing this as the image observer
            // in paint repaints the panel once they are ready.
            m_img = m_source.getScaledInstance(m_w, m_h,Image.SCALE_SMOOTH);
            m_img.flush();
            setBackground(Color.white);
            setBorder(new MatteBorder(1,1,2,2,Color.black));
        }

        public void setScaledSize(int w, int h) {
            m_w = w;
            m_h = h;
            m_img = m_source.getScaledInstance(m_w, m_h,Image.SCALE_SMOOTH);
            repaint();
        }

        /**
         * The scaled size plus the MatteBorder insets of 1 top, 1 left, 2 bottom and 2 right, so a
         * 306x396 image gives 309x399.
         */
        public Dimension getPreferredSize() {
            Insets ins = getInsets();
            return new Dimension(m_w+ins.left+ins.right,
                m_h+ins.top+ins.bottom);
        }

        /**
         * Pinned minimum and maximum keep layouts from stretching or shrinking a page.
         */
        public Dimension getMaximumSize() { return getPreferredSize(); }
        public Dimension getMinimumSize() { return getPreferredSize(); }

        /**
         * Fills the background, draws the image at 0,0 under the top and left border, then draws
         * the border over it; child components are not painted.
         */
        public void paint(Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(m_img, 0, 0, this);
            paintBorder(g);
        }
    }

    /**
     * Lays the pages in a grid of equal cells sized from the first child, which holds because one
     * build gives all pages the same size.
     */
    class PreviewContainer extends JPanel {
        protected int H_GAP = 16;
        protected int V_GAP = 10;
        
        /**
         * createComponents sets this to the target's column count; -1 stays only if no build has
         * got past the page size check.
         */
        protected int numColumns = -1; // preferred number of columns; -1 means the number is calculated

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        public Dimension getPreferredSize() {
            int n = getComponentCount();
            // With no pages the container asks only for one gap in each direction.
            if (n == 0) {
                return new Dimension(H_GAP, V_GAP);
            }
            Component comp = getComponent(0);
            Dimension dc = comp.getPreferredSize();
            int w = dc.width;
            int h = dc.height;

            Dimension dp = getParent().getSize();

            // Without a fixed count the columns fit the viewport width: 800 wide with 309-wide
            // pages gives (800-16)/(309+16) = 2, and never fewer than 1.
            int nCol = (numColumns == -1)? Math.max((dp.width-H_GAP) / (w+H_GAP),1):numColumns;
            // Rounds the row count up: 5 pages in 2 columns gives 2, raised to 3.
            int nRow = n / nCol;
            if (nRow*nCol < n) {
                nRow++;
            }

            // One gap before each column and one after the last: 2 columns of 309 give
            // 2*(309+16)+16 = 666.
            int ww = nCol * (w+H_GAP) + H_GAP ;
            int hh = nRow * (h+V_GAP) + V_GAP ;
            Insets ins = getInsets();
            return new Dimension(ww+ins.left+ins.right,
                hh+ins.top+ins.bottom);
        }

        public Dimension getMaximumSize() { return getPreferredSize(); }
        public Dimension getMinimumSize() { return getPreferredSize(); }

        /**
         * Repeats the grid arithmetic of getPreferredSize, so the pages fill exactly the space the
         * container asked for; changing one means changing the other.
         */
        public void doLayout() {
            Insets ins = getInsets();
            int x = ins.left + H_GAP;
            int y = ins.top + V_GAP;

            int n = getComponentCount();
            if (n == 0) {
                return;
            }
            Component comp = getComponent(0);
            Dimension dc = comp.getPreferredSize();
            int w = dc.width;
            int h = dc.height;
            Dimension dp = getParent().getSize();
            int nCol = (numColumns == -1)? Math.max((dp.width-H_GAP) / (w+H_GAP),1):numColumns;
            int nRow = n / nCol;
            if (nRow*nCol < n) {
                nRow++;
            }
            int index = 0;
            for (int k=0; k<nRow; k++) {
                for (int m=0; m<nCol; m++) {
                    // The last row may be partly filled, so placement stops as soon as every page
                    // has a cell.
                    if (index >= n) {
                        return;
                    }
                    comp = getComponent(index++);
                    comp.setBounds(x, y, w, h);
                    x += w + H_GAP;
                }
                y += h + V_GAP;
                x = ins.left + H_GAP;
            }
        }
    }
}
