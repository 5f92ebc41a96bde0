package de.fendedor.ipsi.whiteboard.system.export;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

public class PrinterUtilities {
	/**
	 * Nothing prints if the user cancels the dialog. PrinterExceptions are logged and not
	 * rethrown.
	 */
	public static void print(Printable printable) {
       PrinterJob printJob = PrinterJob.getPrinterJob();
       printJob.setPrintable(printable);
       if (printJob.printDialog()) {
           try {
               printJob.print();
           } catch (PrinterException px) {
               System.out.println(px.getMessage());
               px.printStackTrace();
           }
       }
   }

   /*
    * Prints the component on a single page, scaled
    * to fit the imageable area. Components that are
    * wider than high are rotated by 90 degrees.
    */
   public static int printComponent(Graphics g, PageFormat pageFormat, int pageIndex, Component component) {
	   int w = component.getWidth();
	   int h = component.getHeight();
	   // The whole component fits on one page, so only index 0 exists. Returning NO_SUCH_PAGE ends
	   // the job.
	   if (pageIndex >= 1) {
           return Printable.NO_SUCH_PAGE;
       }
       
       Graphics2D g2 = (Graphics2D)g;
       double scale;
       if (w >= h){
       	  	// The component is rotated, so its width maps to the imageable height and its height
       	  	// to the imageable width. For example, 800x400 on 468x648 gives min(648/800, 468/400)
       	  	// = 0.81.
       	  	scale = Math.min(pageFormat.getImageableHeight()/w, pageFormat.getImageableWidth()/h);
	            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	      		
	      		g2.rotate(Math.PI/2);

      		double dy = scale*h;
	            // A 90 degree rotation puts the content left of the origin. This shift, in rotated
	            // space, moves it right by dy. dy is pre-scaled because scale() is applied
	            // afterwards.
	            g2.translate(0.0, -dy);
	   }else{
       	  	scale = Math.min(pageFormat.getImageableHeight()/h, pageFormat.getImageableWidth()/w);
	            g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	   }
       
		g2.scale(scale, scale);
		// The clip is in component units, so it is set once the scale is in place.
		g2.setClip(0, 0, w, h);
		
		RepaintManager m = RepaintManager.currentManager(component);
		// Painting with double buffering off sends drawing straight into the printer graphics. It
		// is switched back on once paint returns.
		m.setDoubleBufferingEnabled(false);
		
		component.paint(g2);
		
		m.setDoubleBufferingEnabled(true);

		return Printable.PAGE_EXISTS;
   }
}
