/*
 * Checked exception type that carries an optional detail message to its caller.
 */
package extracting.provider.utils.common;

class DAOException extends Exception {

	public DAOException(){
        
    }

    public DAOException(String message) {
        super(message);
    }
}
