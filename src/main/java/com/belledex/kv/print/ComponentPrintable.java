package com.belledex.kv.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.RepaintManager;

/**
 * Implementation of Printable.
 * It supports multi-page printing, scale, title and page
 * number.
 * 
 */
public class ComponentPrintable implements Printable {

    BufferedImage image = null;
    Component component = null;
    /**
     * Number of columns of pages.
     * It is set after print() is called
     */
    public int numColumns = 2;
    /**
     * Number of rows of pages.
     * It is set after print() is called
     */
    public int numRows = 2;
    private String title = "Knit Visualizer Chart (www.chart-maker.example)";
    private boolean printHeader = true;
    double scale = 1.0;
    boolean isDoubleBufferingOn =false;

    /**
     * Construct a printable
     * 
     * @param image the Image to print
     */
    public ComponentPrintable(BufferedImage image) {
        this.image = image;
    }

    /**
     * Construct a printable
     * 
     * @param image the Image to print
     * @param scale the scaling factor
     */
    public ComponentPrintable(BufferedImage image, double scale) {
        this.image = image;
        this.scale = scale;
    }

    /**
     * Construct a printable
     * 
     * @param component the Component to print
     */
    public ComponentPrintable(Component component) {
        this.component = component;
    }

    /**
     * Construct a printable
     * 
     * @param component the Component to print
     * @param scale the scaling factor
     */
    public ComponentPrintable(Component component, double scale) {
        this.component = component;
        this.scale = scale;
    }

    /**
     * Set the scale factor
     * @param scale scale factor
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Get the scale factor
     * @return scale factor
     */
    public double getScale() {
        return scale;
    }

    /**
     * Set the title of Printable
     * 
     * @param title Title string
     */
    public void setTitle(String title) {
        if (title != null) {
            this.title = title;
        }
    }

    /**
     * Set if the page header is printed
     * @param printHeader header option
     */
    public void setPrintHeader(boolean printHeader) {
        this.printHeader = printHeader;
    }

    /**
     * Return if the page header is printed 
     * @return header setting
     */
    public boolean isHeaderPrinted() {
        return printHeader;
    }

    /**
     * Rebuilds the page grid on every call, so changing the scale or page format takes effect on
     * the next page printed. Double buffering is turned off only while a component paints and is
     * restored on both return paths.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {

        Graphics2D g2d = (Graphics2D) g;  
        
        if ( component != null ) {
            disableDoubleBuffering( component );
        }

        double compWidth, compHeight;
        
        // The image is used when set; otherwise the component's preferred size, not its current
        // size, decides the page count.
        if (image != null) {
            compWidth = image.getWidth();
            compHeight = image.getHeight();
        } else {
            compWidth = component.getPreferredSize().getWidth();
            compHeight = component.getPreferredSize().getHeight();
        }

        // calculate number of pages
        double h = pf.getImageableHeight();
        double w = pf.getImageableWidth();        
        int pageHeaderHeight = 0;
        if (isHeaderPrinted()) {
        	pageHeaderHeight = 16;        	
        }   
        // every additional page row repeats the header
        int totalHeight = (int)(compHeight * scale) + pageHeaderHeight;
        int numPageRows = 1;
        while ( totalHeight > h) {
        	totalHeight = (int)(totalHeight - h) + pageHeaderHeight;
        	numPageRows ++;
        }
        int numRows = numPageRows;
        // Columns get no header allowance. Example: width 1200 at scale 0.5 over width 500 gives
        // ceil(1.2) = 2.
        int numColumns = (int)Math.ceil(scale * compWidth/w);
        this.numColumns = numColumns;
        this.numRows = numRows;

        // Any index past rows*columns ends the job. The preview loop also relies on this to stop
        // rendering pages.
        if (pageIndex > (numRows*numColumns -1)) {
            if ( component != null ) {
                enableDoubleBuffering(component);
            }
            return Printable.NO_SUCH_PAGE;
        }

        // Pages run row-major. With 2 columns, page index 3 is column 1 of row 1.
        int x = pageIndex % numColumns;
        int y = pageIndex / numColumns;

        g2d.translate((int)pf.getImageableX(),(int)pf.getImageableY());
        g2d.setClip(0,0,(int)pf.getImageableWidth(),(int)pf.getImageableHeight());
        int pageHeader = 0;
        if (isHeaderPrinted()) {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            
            // print a frame header
            
            g2d.setColor(Color.BLACK);
            Font font = new Font("Tahoma", Font.PLAIN, 10);
            g2d.setFont(font);
            String s1 = "Page " + (pageIndex+1) + " of " + (numRows*numColumns);
            pageHeader = (int)(pageHeader + font.getStringBounds(s1, g2d.getFontRenderContext()).getHeight());
            g2d.translate(0d, font.getStringBounds(s1, g2d.getFontRenderContext()).getHeight());
            g2d.drawString(s1,0,0);
            Rectangle2D r = font.getStringBounds(title, g2d.getFontRenderContext());
            g2d.drawString(title,(int)(w  - r.getWidth()),0);
            pageHeader = pageHeader + 2;
            g2d.translate(0,2);
            g2d.drawLine(0,0,(int)w,0);
            pageHeader += 2;
            g2d.translate(0,2);
            // Shrinks the clip by the fixed 16-point allowance used in the row count, not by the
            // measured header height.
            g2d.setClip(0,0,(int)pf.getImageableWidth(),(int)pf.getImageableHeight()- pageHeaderHeight);
        }
        // Each page row advances by the imageable height less the header, matching the row count
        // above. The offset is applied before scaling, so it is in page units.
        g2d.translate(-x*w,-y*(h-pageHeaderHeight));
        if (scale != 1.0) {
            g2d.scale(scale,scale);
        }
        if (image != null) {
            g2d.drawImage(image,null,0,0);
        } else {
            component.paint(g2d);
        }
        if ( component != null ) {
            enableDoubleBuffering(component);
        }
        return Printable.PAGE_EXISTS;
    }

    /**
     * Saves the manager's previous state for enableDoubleBuffering. A second call before the
     * restore overwrites the saved state, so calls must alternate.
     */
    public void disableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        isDoubleBufferingOn = currentManager.isDoubleBufferingEnabled();
        currentManager.setDoubleBufferingEnabled(false);
      }

      public void enableDoubleBuffering(Component c) {
        RepaintManager currentManager = RepaintManager.currentManager(c);
        currentManager.setDoubleBufferingEnabled(isDoubleBufferingOn);
      }

}
