package model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Consola
{
	// One reader for System.in: a new one per line would lose what the last one buffered ahead.
	private static BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
	public static void print(Object o)
	{
		System.out.print(o);
	}
	public static void println(Object o)
	{
		System.out.println(o);
	}
	/**
	 * This returns "" after an IOException. At end of input, BufferedReader.readLine returns null.
	 */
	public static String readLine()
	{	
		String linea="";
			try
			{
				linea = br.readLine();
			}
			catch(IOException ioe)
			{
				System.err.println("Consola.readLine(): Error, "+ioe.getMessage());
				linea = "";
			}
			finally
			{
				return linea;
			}
	}
	public static String readLine(String prompt)
	{
		Consola.print(prompt);
		return Consola.readLine();
	}
	/**
	 * This repeats the prompt until the line equals one of valores exactly, case included. With an
	 * empty array it never returns. At end of input it returns null.
	 */
	public static String readLine(String prompt, String[] valores)
	{
		String linea="";
		do
		{
			linea=Consola.readLine(prompt);
		}while (linea!=null && existePalabra(linea,valores)==false);
		return linea;
	}
	
	private static boolean existePalabra(String palabra, String[] valores)
	{
		for (String val:valores)
		{
			if (palabra.equals(val))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * This loops until the line parses as an Integer. The text is not trimmed, so " 5" fails and
	 * is read again. At end of input it returns null, as readInt(prompt), readDouble and
	 * readDouble(prompt) do.
	 */
	public static Integer readInt()
	{
		Integer entero=null;
		String linea;
		do
		{
			try
			{
				linea=Consola.readLine();
				if (linea==null) break;
				entero=new Integer(linea);
			}
			catch(NumberFormatException nfe)
			{
				entero=null;
			}
		}while(entero==null);
		return entero;
	}

	public static Integer readInt(String prompt)
	{
		Integer entero=null;
		String linea;
		do
		{
			try
			{
				linea=Consola.readLine(prompt);
				if (linea==null) break;
				entero=new Integer(linea);
			}
			catch(NumberFormatException nfe)
			{
				entero=null;
			}
		}while(entero==null);
		return entero;
	}
	
	/**
	 * This loops until the line parses as a Double. Surrounding spaces are accepted, and so are
	 * forms like "1e3".
	 */
	public static Double readDouble()
	{
		Double doble=null;
		String linea;
		do
		{
			try
			{
				linea=Consola.readLine();
				if (linea==null) break;
				doble=new Double(linea);
			}
			catch(NumberFormatException nfe)
			{
				doble=null;
			}
		}while(doble==null);
		return doble;
	}

	public static Double readDouble(String prompt)
	{
		Double doble=null;
		String linea;
		do
		{
			try
			{
				linea=Consola.readLine(prompt);
				if (linea==null) break;
				doble=new Double(linea);
			}
			catch(NumberFormatException nfe)
			{
				doble=null;
			}
		}while(doble==null);
		return doble;
	}

}
